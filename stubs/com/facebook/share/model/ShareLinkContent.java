// Stand-in for the Facebook SDK's link content (sign-in bound; not reached from here): holds what a
// share carries.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {
    private final String _title;
    private final String _description;
    private final Uri _url;

    private ShareLinkContent(Builder builder) {
        _title = builder._title;
        _description = builder._description;
        _url = builder._url;
    }

    @Override
    public String toString() {
        return "title=" + _title + ", description=" + _description + ", link=" + _url;
    }

    /**
     * Only title, description and URL setters exist here; the SDK's builder also has others, such
     * as setPeopleIds and setRef.
     */
    public static final class Builder {
        private String _title;
        private String _description;
        private Uri _url;

        public Builder setContentTitle(String title) {
            _title = title;
            return this;
        }

        public Builder setContentDescription(String description) {
            _description = description;
            return this;
        }

        public Builder setContentUrl(Uri url) {
            _url = url;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
