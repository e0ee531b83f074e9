/*
 * Shows File objects in a RecyclerView, one item_file row each with the file's name. The list
 * given to the constructor is kept by reference, so clear and addAll change the caller's list too.
 * The shared click listener gets only the row view, so it reaches the clicked file through
 * getFileAtPosition.
 */
package com.rennoren.musicomp3xc.recyclerview.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennoren.musicomp3xc.R;

import java.io.File;
import java.util.List;

/**
 * Rows of downloaded files, each showing the file's name and carrying the click listener it is given.
 */
public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.FileHolder> {
    private final Context _context;
    private final List<File> _files;
    private final View.OnClickListener _onClickListener;

    public DownloadAdapter(Context context, List<File> files, View.OnClickListener onClickListener) {
        _context = context;
        _files = files;
        _onClickListener = onClickListener;
    }

    /**
     * Unlike SongListAdapter, clear and addAll don't notify the RecyclerView, so rows already on
     * screen stay as they are until the adapter is notified.
     */
    public void clear() {
        _files.clear();
    }

    public void addAll(List<File> files) {
        _files.addAll(files);
    }

    public File getFileAtPosition(int position) {
        return _files.get(position);
    }

    @Override
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(_context).inflate(R.layout.item_file, parent, false);
        // Set once, when the row is created; recycled holders keep it, so onBindViewHolder doesn't
        // set it again.
        view.setOnClickListener(_onClickListener);
        return new FileHolder(view);
    }

    @Override
    public void onBindViewHolder(FileHolder holder, int position) {
        holder._nameView.setText(_files.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return _files.size();
    }

    public static class FileHolder extends RecyclerView.ViewHolder {
        private final TextView _nameView;

        public FileHolder(View itemView) {
            super(itemView);
            _nameView = (TextView) itemView.findViewById(R.id.item_file_name);
        }
    }
}
