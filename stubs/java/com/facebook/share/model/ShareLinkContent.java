// Stand-in for the Facebook SDK's ShareLinkContent: a link with its title, description, image and quote.
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

public final class ShareLinkContent {

    private final Bundle parameters;

    private ShareLinkContent(Bundle parameters) {
        this.parameters = parameters;
    }

    /** The share as the dialog hands it on: "link", "title", "description", "image", "quote". */
    public Bundle getParameters() {
        return parameters;
    }

    public static class Builder {
        private final Bundle parameters = new Bundle();

        public Builder setContentUrl(Uri contentUrl) {
            parameters.putString("link", contentUrl.toString());
            return this;
        }

        public Builder setContentTitle(String title) {
            parameters.putString("title", title);
            return this;
        }

        public Builder setContentDescription(String description) {
            parameters.putString("description", description);
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            parameters.putString("image", imageUrl.toString());
            return this;
        }

        public Builder setQuote(String quote) {
            parameters.putString("quote", quote);
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(new Bundle(parameters));
        }
    }
}
