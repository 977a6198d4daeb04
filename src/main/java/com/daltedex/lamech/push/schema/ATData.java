/*
 * Holds the nested message types of an Android push event: a schema with notification, custom data
 * and config parts, plus a list of per-language overrides of those three parts. Most getters
 * return a fresh default instance for an absent message, and every string getter goes through str,
 * so callers can chain getters without null checks. The has methods are the only way to tell an
 * absent part from a default one. ActionType and Priority each carry the integer shown beside
 * every constant.
 */
package com.daltedex.lamech.push.schema;

import java.util.Collections;
import java.util.List;

/**
 * The message schemas of Lamech events. As in generated message code, a getter never returns null:
 * an absent message gives its default instance and an absent string gives "".
 */
public final class ATData {

    /**
     * Only a namespace for the nested types; it cannot be instantiated from outside.
     */
    private ATData() {
    }

    /**
     * Turns a null field into "", so string getters never return null and an absent string reads
     * like an empty one; where a has method exists, use it to tell them apart.
     */
    private static String str(String value) {
        return value == null ? "" : value;
    }

    public static class RecommendAndroidPushSchemaV1 {
        private AndroidNotification notification;
        private AndroidCustomData data;
        private AndroidConfig config;
        /**
         * Per-language overrides; each LegacySchema carries a language tag and its own
         * notification, data and config.
         */
        private List<LegacySchema> localeDiff;

        public boolean hasNotification() {
            return notification != null;
        }

        /**
         * An absent notification gives a new default object on each call, so two calls return
         * different instances; check hasNotification to know whether one was sent.
         */
        public AndroidNotification getNotification() {
            return notification != null ? notification : new AndroidNotification();
        }

        public AndroidCustomData getData() {
            return data != null ? data : new AndroidCustomData();
        }

        public AndroidConfig getConfig() {
            return config != null ? config : new AndroidConfig();
        }

        /**
         * An absent list gives the shared immutable empty list, so callers must not add to the
         * result.
         */
        public List<LegacySchema> getLocaleDiffList() {
            return localeDiff != null ? localeDiff : Collections.<LegacySchema>emptyList();
        }

        /**
         * The parts of the message that differ for one language ("de" or "de-at").
         */
        public static class LegacySchema {
            private String language;
            private AndroidNotification notification;
            private AndroidCustomData data;
            private AndroidConfig config;

            public String getLanguage() {
                return str(language);
            }

            public AndroidNotification getNotification() {
                return notification != null ? notification : new AndroidNotification();
            }

            public AndroidCustomData getData() {
                return data != null ? data : new AndroidCustomData();
            }

            public AndroidConfig getConfig() {
                return config != null ? config : new AndroidConfig();
            }
        }
    }

    public static class AndroidNotification {
        private String title;
        private String body;
        private String sound;
        private String icon;
        private String color;

        public String getTitle() {
            return str(title);
        }

        public String getBody() {
            return str(body);
        }

        public String getSound() {
            return str(sound);
        }

        /**
         * getIcon gives "" both for an absent icon and an empty one; hasIcon tells them apart.
         */
        public boolean hasIcon() {
            return icon != null;
        }

        public String getIcon() {
            return str(icon);
        }

        public String getColor() {
            return str(color);
        }
    }

    public static class AndroidConfig {
        private Priority priority;

        public boolean hasPriority() {
            return priority != null;
        }

        /**
         * An absent priority reads as DEFAULT (number 0); hasPriority separates that from an
         * explicit DEFAULT.
         */
        public Priority getPriority() {
            return priority != null ? priority : Priority.DEFAULT;
        }

        public enum Priority {
            /**
             * Numbers run from -2 for MIN to 2 for MAX, with DEFAULT at 0.
             */
            MIN(-2), LOW(-1), DEFAULT(0), HIGH(1), MAX(2);

            private final int number;

            Priority(int number) {
                this.number = number;
            }

            public int getNumber() {
                return number;
            }
        }
    }

    public static class AndroidCustomData {
        private Action action;
        private String extension;
        private Show show;
        private Content content;

        public boolean hasAction() {
            return action != null;
        }

        public Action getAction() {
            return action != null ? action : new Action();
        }

        public boolean hasExtension() {
            return extension != null;
        }

        public String getExtension() {
            return str(extension);
        }

        public Show getShow() {
            return show != null ? show : new Show();
        }

        public Content getContent() {
            return content != null ? content : new Content();
        }

        public static class Action {
            private ActionType actionType;
            private String actionUrl;

            public boolean hasActionType() {
                return actionType != null;
            }

            /**
             * Unlike the other message getters here, this returns the field as it is, so it is
             * null when no type was set; check hasActionType or handle null.
             */
            public ActionType getActionType() {
                return actionType;
            }

            public boolean hasActionUrl() {
                return actionUrl != null;
            }

            public String getActionUrl() {
                return str(actionUrl);
            }

            public enum ActionType {
                CUSTOM_TAB(1), WEBVIEW(2), DEEPLINK(3), STORE_LINK(4), PKG_NAME(5), BROWSER(6);

                private final int number;

                ActionType(int number) {
                    this.number = number;
                }

                public int getNumber() {
                    return number;
                }

                /**
                 * Searches the six values in order; a number outside 1 to 6, such as 0 or 7, gives
                 * null.
                 */
                public static ActionType forNumber(int number) {
                    for (ActionType type : values()) {
                        if (type.number == number) {
                            return type;
                        }
                    }
                    return null;
                }
            }
        }

        public static class Show {
            /**
             * Primitive flags: an absent flag reads as false, and no has method tells absent from
             * false.
             */
            private boolean notShowAlive;
            private boolean onlyShowIcon;

            public boolean getNotShowAlive() {
                return notShowAlive;
            }

            public boolean getOnlyShowIcon() {
                return onlyShowIcon;
            }
        }

        public static class Content {
            private String largeImage;

            public boolean hasLargeImage() {
                return largeImage != null;
            }

            public String getLargeImage() {
                return str(largeImage);
            }
        }
    }
}
