// Stand-in for the Facebook SDK's GameRequestContent: the title, message and recipients of a game request.
package com.facebook.share.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class GameRequestContent {

    private final Bundle parameters;

    private GameRequestContent(Bundle parameters) {
        this.parameters = parameters;
    }

    /** The request as the dialog hands it on: "title", "message", "to" (recipient ids). */
    public Bundle getParameters() {
        return parameters;
    }

    public static class Builder {
        private final Bundle parameters = new Bundle();

        public Builder setTitle(String title) {
            parameters.putString("title", title);
            return this;
        }

        public Builder setMessage(String message) {
            parameters.putString("message", message);
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            parameters.putStringArrayList("to", new ArrayList<String>(recipients));
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(new Bundle(parameters));
        }
    }
}
