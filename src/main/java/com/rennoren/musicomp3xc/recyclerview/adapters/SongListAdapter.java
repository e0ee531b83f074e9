/*
 * Binds Song objects to item_song rows, with title and duration texts and artwork loaded by
 * Picasso. The songs list is kept by reference, and clear and addAll change it and then redraw. As
 * long as the list changes only through these methods, getSong returns the song shown at a
 * position.
 */
package com.rennoren.musicomp3xc.recyclerview.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennoren.musicomp3xc.R;
import com.rennoren.musicomp3xc.model.Song;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Rows of songs: artwork, title and duration. Every row carries the click listener it is given.
 */
public class SongListAdapter extends RecyclerView.Adapter<SongListAdapter.SongHolder> {
    private final Context _context;
    private final List<Song> _songs;
    private final View.OnClickListener _onClickListener;

    public SongListAdapter(Context context, List<Song> songs, View.OnClickListener onClickListener) {
        _context = context;
        _songs = songs;
        _onClickListener = onClickListener;
    }

    /**
     * notifyDataSetChanged rebinds every row, not only the changed ones.
     */
    public void clear() {
        _songs.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<Song> songs) {
        _songs.addAll(songs);
        notifyDataSetChanged();
    }

    public Song getSong(int position) {
        return _songs.get(position);
    }

    @Override
    public SongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song, parent, false);
        view.setOnClickListener(_onClickListener);
        return new SongHolder(view);
    }

    @Override
    public void onBindViewHolder(SongHolder holder, int position) {
        Song song = _songs.get(position);
        holder._titleView.setText(song.getTitle());
        holder._durationView.setText(song.getDuration());
        // Picasso loads off the main thread, and into() on an ImageView cancels any earlier
        // request for that view, so a recycled row doesn't end up with the artwork of the song it
        // showed before. The artwork URL is also the cache key, and a failed load shows the
        // warning drawable.
        Picasso.with(_context).load(song.getArtworkUrl())
                .stableKey(song.getArtworkUrl())
                .error(R.drawable.warning)
                .into(holder._artworkView);
    }

    @Override
    public int getItemCount() {
        return _songs.size();
    }

    public static class SongHolder extends RecyclerView.ViewHolder {
        private final TextView _titleView;
        private final TextView _durationView;
        private final ImageView _artworkView;

        public SongHolder(View itemView) {
            super(itemView);
            _titleView = (TextView) itemView.findViewById(R.id.item_song_title);
            _durationView = (TextView) itemView.findViewById(R.id.item_song_duration);
            _artworkView = (ImageView) itemView.findViewById(R.id.item_song_artwork);
        }
    }
}
