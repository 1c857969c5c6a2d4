/*
 * Holds the string and integer constants the app uses when talking to its HTTP API. These are
 * header and token-scheme names, request parameter keys, a few fixed option values, two small
 * counts, and relative endpoint paths. Nothing here has behaviour or mutable state, and callers
 * read the fields directly. Paths containing %1$d are java.util.Formatter templates that need one
 * integral id passed to String.format before use, while the others are used as they stand. Every
 * field is a compile-time constant, so its value is inlined into any class that reads it, and a
 * change takes effect there only after that class is recompiled.
 */
package com.dorsalia.mobile;

public class Config {
    //===================Param & Value===================
    public static final String HEADER_USER_TOKEN = "Authorization";
    /**
     * Paired with the Authorization header name above. The scheme text has no trailing space, so a
     * header value in the HTTP Bearer form needs one added between the scheme and the token:
     * "Bearer" + " " + "abc" gives "Bearer abc".
     */
    public static final String TOKEN_TYPE = "Bearer";
    public static final String PARAM_METHOD = "_method";
    public static final String PARAM_PASSCODE = "passcode";
    public static final String PARAM_INCLUDE = "include";
    public static final String PARAM_PUBLIC_INFORMATION = "publicInformation";
    public static final String PARAM_PUSH_NOTIFICATION = "pushNotification";
    public static final String PARAM_OLD_PASSWORD = "oldPassword";
    public static final String PARAM_EMAIL_NOTIFICATION = "emailNotification";
    public static final String PARAM_PHONE_NUMBER = "phoneNumber";
    public static final String PARAM_COMMENT = "comment";
    public static final String PARAM_FACEBOOK_ACCOUNT = "facebookAccount";
    public static final String PARAM_INSTAGRAM_ACCOUNT = "instagramAccount";
    public static final String PARAM_LINKEDIN_ACCOUNT = "linkedinAccount";
    public static final String PARAM_LINKEDIN_URL = "linkedinUrl";
    public static final String PARAM_FACEBOOK_URL = "facebookUrl";
    public static final String PARAM_USER_ID = "userId";
    public static final String PARAM_EVENT_ID = "eventId";
    public static final String PARAM_EVENT_SESSION_ID = "eventSessionId";
    public static final String PARAM_PROFILE_PICTURE_URL = "profilePictureUrl";
    public static final String PARAM_COMPANY_NAME = "companyName";
    public static final String PARAM_FIRST_NAME = "firstName";
    public static final String PARAM_LAST_NAME = "lastName";
    public static final String PARAM_PASSWORD = "password";
    public static final String PARAM_EMAIL = "email";
    public static final String PARAM_TOKEN = "token";
    /**
     * The key is spelled instagramUsername, with a lowercase n, unlike the constant's name. Match
     * the string, not the identifier, wherever the key is typed by hand.
     */
    public static final String PARAM_INSTAGRAM_USER_NAME = "instagramUsername";
    public static final String PARAM_ACCESS_TOKEN = "accessToken";
    public static final String PARAM_GIPHYURL = "giphyUrl";
    public static final String PARAM_URL = "url";
    public static final String PARAM_EVENT_GALLERY_ID = "eventGalleryId";
    public static final String PARAM_PAGE = "page";
    public static final String PARAM_LIMIT = "limit";
    public static final String PARAM_SORT = "sort";
    public static final String PARAM_SEARCH = "search";
    public static final String PARAM_STATUS = "status";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_EVENT_REVIEW_PRESET_QUESTION_ID = "eventReviewPresetQuestionId";
    public static final String PARAM_EVENT_SURVEY_PRESET_QUESTION_ID = "eventSurveyPresetQuestionId";
    /**
     * Split over two lines only for width; the value is the single literal
     * eventReviewPresetQuestionAnswerId. Its survey counterpart just below follows the same
     * pattern.
     */
    public static final String PARAM_EVENT_REVIEW_PRESET_QUESTION_ANSWER_ID
            = "eventReviewPresetQuestionAnswerId";
    public static final String PARAM_EVENT_SURVEY_PRESET_QUESTION_ANSWER_ID
            = "eventSurveyPresetQuestionAnswerId";
    public static final String PARAM_ANSWER = "answer";
    public static final String PARAM_QUESTION = "question";

    /**
     * The values come in pairs of alternatives. Compare them with equals, since a String built at
     * runtime with the same text is not guaranteed to be the same reference as the constant.
     */
    public static final String CAMERA_POSITION_TOOLBAR = "toolbar";
    public static final String CAMERA_POSITION_BOTTOM = "bottom";
    /**
     * Kept as text rather than an int, so it can go straight in as a request value beside the
     * limit key. Integer.parseInt on it gives 99999, well inside int range.
     */
    public static final String LIMIT_PER_PAGE = "99999";
    public static final String ATTENDANCE_LIST_FACEBOOK_TYPE = "facebook";
    public static final String ATTENDANCE_LIST_SESSION_TYPE = "session";
    public static final String SEE_ALL_COMMENT_BUTTON_TYPE = "button";
    public static final String SEE_ALL_COMMENT_LABEL_TYPE = "label";

    /**
     * Plain int counts, unlike the string constants around them. The forum value is one less, 3
     * against 4.
     */
    public static final int MAX_ATTENDANCES_CIRCLE = 4;
    public static final int MAX_ATTENDANCES_CIRCLE_FORUM = 3;

    //===================Path===================
    public static final String PATH_RESET_PASSWORD = "reset-password";
    /**
     * None of the paths begins or ends with a slash, so each is relative. Under standard URI
     * resolution, resolving one against a base URL that lacks a trailing slash replaces the base's
     * last segment instead of extending it.
     */
    public static final String PATH_USER = "users";
    public static final String PATH_USER_CONNECT_FACEBOOK = "users/connect/facebook";
    public static final String PATH_EVENTS = "events";
    public static final String PATH_USERS_OF_PROFILE = "users/profile";
    /**
     * Fixed paths with no id. Both users/setting and users/profile end in a singular segment, and
     * they differ from the id-based users/%1$d/setting and users/%1$d/profile forms further down.
     */
    public static final String PATH_USER_OF_SETTINGS = "users/setting";
    public static final String PATH_USERS_OF_PASSWORD = "users/password";
    public static final String PATH_USERS_OF_EMAIL = "users/email";
    /**
     * Four different Facebook-related paths exist: facebook-connect here, users/connect/facebook
     * above, and login/facebook and register/facebook below. Each has a different first segment,
     * so pick one by its exact string.
     */
    public static final String PATH_FACEBOOK_CONNECT = "facebook-connect";
    public static final String PATH_LOGIN_FACEBOOK = "login/facebook";
    /**
     * First of the id templates: String.format(PATH_USER_DETAIL, 42) yields users/42. The
     * placeholder is argument 1 as a decimal, so a Long id works the same way. A String argument
     * throws IllegalFormatConversionException, a missing argument throws
     * MissingFormatArgumentException, and a null argument becomes the text null, giving
     * users/null.
     */
    public static final String PATH_USER_DETAIL = "users/%1$d";
    /**
     * Every template in this class uses only %1$d, and only once, so extra arguments to
     * String.format are ignored. For example, String.format(PATH_USER_EVENT, 7, 9) still gives
     * users/7/events.
     */
    public static final String PATH_USER_EVENT = "users/%1$d/events";
    /**
     * String.format without a Locale formats %d in the default locale, whose digits need not be
     * ASCII. Passing Locale.US or Locale.ROOT keeps 42 as the ASCII digits, giving
     * users/42/profile.
     */
    public static final String PATH_USER_DETAIL_PROFILE = "users/%1$d/profile";
    public static final String PATH_USER_DETAIL_SETTING = "users/%1$d/setting";
    public static final String PATH_USER_PROFILES = "user-profiles";
    public static final String PATH_USER_PROFILES_DETAIL = "user-profiles/%1$d";
    public static final String PATH_USER_SETTINGS = "user-settings";
    public static final String PATH_USER_SETTINGS_DETAIL = "user-settings/%1$d";
    public static final String PATH_LOGIN = "login";
    public static final String PATH_REGISTER = "register";
    public static final String PATH_REGISTER_FACEBOOK = "register/facebook";
    public static final String PATH_FORGOT_PASSWORD = "forgot-password";
    public static final String PATH_EVENT_FLOOR_PLANS = "event-floor-plans";
    public static final String PATH_EVENT_FLOOR_PLANS_DETAIL = "event-floor-plans/%1$d";
    public static final String PATH_ACTIVATE = "activate";
    public static final String PATH_USER_DEVICE_TOKENS = "user-device-tokens";
    public static final String PATH_USER_DETAIL_DEVICE_TOKENS = "users/%1$d/device-tokens";
    public static final String PATH_USER_DEVICE_TOKENS_DETAIL = "user-device-tokens/%1$d";
    /**
     * The id here follows events, so 5 gives events/5/session-bookmarks.
     * PATH_EVENT_SESSIONS_DETAIL_BOOKMARKS below puts its id after event-sessions instead.
     */
    public static final String PATH_EVENTS_DETAIL_SESSION_BOOKMARKS =
            "events/%1$d/session-bookmarks";
    public static final String PATH_EVENT_SESSIONS = "event-sessions";
    public static final String PATH_EVENT_SESSIONS_DETAIL = "event-sessions/%1$d";
    public static final String PATH_EVENT_SESSION_BOOKMARKS = "event-session-bookmarks";
    public static final String PATH_EVENT_SESSION_BOOKMARKS_DETAIL = "event-session-bookmarks/%1$d";
    public static final String PATH_EVENT_SESSIONS_DETAIL_BOOKMARKS =
            "event-sessions/%1$d/bookmarks";
    /**
     * Ends in performances, so 3 gives event-sessions/3/performances.
     * PATH_EVENT_SESSION_OF_PERFORMANCES further down shares the event-sessions prefix but ends in
     * performers, so the two yield different URLs for the same id.
     */
    public static final String PATH_EVENT_SESSIONS_DETAIL_PERFORMANCES =
            "event-sessions/%1$d/performances";
    public static final String PATH_EVENTS_DETAIL = "events/%1$d";
    public static final String PATH_USER_NOTIFICATIONS = "user-notifications";
    public static final String PATH_USER_DETAIL_NOTIFICATIONS = "users/%1$d/notifications";
    public static final String PATH_USER_NOTIFICATIONS_DETAIL = "user-notifications/%1$d";
    public static final String PATH_EVENTS_DETAIL_ATTENDANCES = "events/%1$d/attendances";
    /**
     * Extends the attendances template by one segment: 8 gives events/8/attendances/facebook.
     */
    public static final String PATH_EVENTS_DETAIL_ATTENDANCES_FACEBOOK =
            "events/%1$d/attendances/facebook";
    public static final String PATH_EVENT_ATTENDANCES = "event-attendances";
    public static final String PATH_EVENT_ATTENDANCES_DETAIL = "event-attendances/%1$d";
    public static final String PATH_EVENTS_DETAIL_SESSION_PERFORMANCES =
            "events/%1$d/session-performances";
    public static final String PATH_EVENT_OF_FLOOR_PLANS = "events/%1$d/floor-plans";
    public static final String PATH_EVENT_CATEGORIES = "event-categories";
    public static final String PATH_EVENT_CATEGORIES_DETAIL = "event-categories/%1$d";
    public static final String PATH_EVENT_OF_GALLERIES = "events/%1$d/galleries";
    public static final String PATH_EVENT_OF_SESSIONS = "events/%1$d/sessions";
    public static final String PATH_EVENT_GALLERIES = "event-galleries";
    public static final String PATH_EVENT_GALLERIES_DETAIL = "event-galleries/%1$d";
    public static final String PATH_EVENT_SESSION_COMMENTS = "event-session-comments";
    public static final String PATH_EVENT_SESSION_COMMENTS_DETAIL = "event-session-comments/%1$d";
    public static final String PATH_EVENT_SESSION_OF_COMMENTS = "event-sessions/%1$d/comments";
    public static final String PATH_EVENT_GALLERIES_DETAIL_COMMENTS = "event-galleries/%1$d/comments";
    public static final String PATH_EVENT_GALLERY_COMMENTS = "event-gallery-comments";
    public static final String PATH_EVENT_GALLERY_COMMENTS_DETAIL = "event-gallery-comments/%1$d";
    public static final String PATH_EVENT_GALLERY_LIKES = "event-gallery-likes";
    public static final String PATH_EVENT_GALLERY_LIKES_DETAIL = "event-gallery-likes/%1$d";
    public static final String PATH_EVENT_SESSION_REVIEWS = "event-session-reviews";
    public static final String PATH_EVENT_SESSION_REVIEWS_DETAIL = "event-session-reviews/%1$d";
    public static final String PATH_USER_DETAIL_EVENT_SESSION_COMMENTS =
            "users/%1$d/event-session-comments";
    public static final String PATH_USER_DETAIL_EVENT_SESSION_REVIEWS =
            "users/%1$d/event-session-reviews";
    public static final String PATH_EVENT_CATEGORIES_EVENTS =
            "event-categories/%1$d/events";
    public static final String PATH_USER_DETAIL_EVENT_ATTENDANCES =
            "users/%1$d/event-attendances";
    public static final String PATH_USER_DETAIL_EVENT_GALLERIES =
            "users/%1$d/event-galleries";
    public static final String PATH_USER_DETAIL_EVENT_GALLERY_COMMENTS =
            "users/%1$d/event-gallery-comments";
    public static final String PATH_USER_DETAIL_EVENT_GALLERY_LIKES =
            "users/%1$d/event-gallery-likes";
    public static final String PATH_USER_DETAIL_EVENT_SESSIONS_BOOKMARKS =
            "users/%1$d/event-session-bookmarks";
    /**
     * Despite the name, the last segment is performers: 3 gives event-sessions/3/performers.
     */
    public static final String PATH_EVENT_SESSION_OF_PERFORMANCES =
            "event-sessions/%1$d/performers";
    public static final String PATH_EVENT_SESSION_PERFORMANCES =
            "event-session-performances";
    public static final String PATH_EVENT_SESSION_PERFORMANCES_DETAIL =
            "event-session-performances/%1$d";
    public static final String PATH_PERFORMERS = "performers";
    public static final String PATH_PERFORMERS_DETAIL = "performers/%1$d";
    public static final String PATH_PERFORMERS_DETAIL_EVENTS = "performers/%1$d/events";
    /**
     * The path starts at performers, not events, though the name begins with EVENT: 2 gives
     * performers/2/event-session-performances.
     */
    public static final String PATH_EVENT_PERFORMERS_DETAIL_EVENT_SESSIONS_PERFORMANCES =
            "performers/%1$d/event-session-performances";
    public static final String PATH_EVENT_DETAIL_PERFORMERS =
            "events/%1$d/performers";
    /**
     * The id follows performers, so 2 gives performers/2/event-sessions. The name reads in the
     * opposite order from the path.
     */
    public static final String PATH_PERFORMANCES_OF_EVENT_SESSION =
            "performers/%1$d/event-sessions";
    public static final String PATH_VENUES = "venues";
    public static final String PATH_VENUES_DETAIL = "venues/%1$d";
    public static final String PATH_EVENT_DETAIL_VENUES =
            "events/%1$d/venues";
    public static final String PATH_USER_DETAIL_EVENT_REVIEWS =
            "users/%1$d/event-reviews";
    public static final String PATH_EVENT_DETAIL_REVIEWS =
            "events/%1$d/reviews";
    public static final String PATH_EVENT_REVIEWS = "event-reviews";
    public static final String PATH_EVENT_REVIEWS_DETAIL = "event-reviews/%1$d";
    public static final String PATH_EVENT_SESSION_DETAIL_REVIEWS =
            "event-sessions/%1$d/reviews";
    /**
     * The review paths from here on and the survey paths further down largely mirror each other,
     * with review swapped for survey. When changing one family, compare it with the other.
     */
    public static final String PATH_EVENT_DETAIL_REVIEW_PRESET_QUESTIONS = "events/%1$d/review-preset-questions";
    public static final String PATH_EVENT_DETAIL_REVIEW_QUESTIONS = "events/%1$d/review-questions";
    public static final String PATH_USERS_EVENT_SESSION = "users/%1$d/event-sessions";
    public static final String PATH_EVENT_USERS = "events/%1$d/users";
    public static final String PATH_EVENT_SESSION_USERS = "event-sessions/%1$d/users";
    public static final String PATH_EVENT_DETAIL_SESSION_COMMENTS = "events/%1$d/session-comments";
    public static final String PATH_EVENT_DETAIL_SESSION_REVIEWS = "events/%1$d/session-reviews";
    public static final String PATH_EVENT_DETAIL_REVIEW_USER_ANSWERS = "events/%1$d/review-user-answers";
    public static final String PATH_USER_DETAIL_EVENT_REVIEW_USER_ANSWERS
            = "users/%1$d/event-review-user-answers";
    /**
     * The id sits after event-reviews, so 9 gives event-reviews/9/user-answers. This differs from
     * events/%1$d/review-user-answers above, where the id follows events.
     */
    public static final String PATH_EVENT_REVIEW_DETAIL_USER_ANSWERS = "event-reviews/%1$d/user-answers";
    public static final String PATH_EVENT_REVIEW_PRESET_QUESTIONS = "event-review-preset-questions";
    public static final String PATH_EVENT_REVIEW_PRESET_QUESTIONS_DETAIL = "event-review-preset-questions/%1$d";
    public static final String PATH_EVENT_REVIEW_USER_ANSWERS = "event-review-user-answers";
    public static final String PATH_EVENT_REVIEW_USER_ANSWERS_DETAIL = "event-review-user-answers/%1$d";
    public static final String PATH_EVENT_REVIEW_QUESTIONS = "event-review-questions";
    public static final String PATH_EVENT_REVIEW_QUESTIONS_DETAIL = "event-review-questions/%1$d";
    /**
     * The name has QUESTIONS, but the segment is preset-question-answers, with question singular.
     * The survey counterpart near the end has the same shape.
     */
    public static final String PATH_EVENT_REVIEW_PRESET_QUESTIONS_ANSWERS
            = "event-review-preset-question-answers";
    public static final String PATH_EVENT_REVIEW_PRESET_QUESTIONS_ANSWERS_DETAIL
            = "event-review-preset-question-answers/%1$d";
    public static final String PATH_EVENT_REVIEW_PRESET_QUESTIONS_DETAIL_ANSWERS
            = "event-review-preset-questions/%1$d/answers";
    public static final String PATH_EVENT_REVIEW_PRESET_QUESTIONS_DETAIL_EVENTS
            = "event-review-preset-questions/%1$d/events";
    /**
     * The longest review path: 11 gives
     * event-review-preset-question-answers/11/event-review-user-answers. The id sits after the
     * answers segment, not after a questions segment as in the two paths that follow.
     */
    public static final String PATH_EVENT_REVIEW_PRESET_QUESTIONS_ANSWERS_DETAIL_EVENT_REVIEW_USER_ANSWERS
            = "event-review-preset-question-answers/%1$d/event-review-user-answers";
    public static final String PATH_EVENT_REVIEW_PRESET_QUESTIONS_DETAIL_EVENT_REVIEW_USER_ANSWERS
            = "event-review-preset-questions/%1$d/event-review-user-answers";
    public static final String PATH_EVENT_REVIEW_PRESET_QUESTIONS_DETAIL_EVENT_REVIEW_QUESTIONS
            = "event-review-preset-questions/%1$d/event-review-questions";
    public static final String PATH_EVENT_DETAIL_SURVEY_PRESET_QUESTIONS = "events/%1$d/survey-preset-questions";
    public static final String PATH_EVENT_DETAIL_SURVEY_QUESTIONS = "events/%1$d/survey-questions";
    public static final String PATH_EVENT_DETAIL_GALLERY_COMMENTS = "events/%1$d/gallery-comments";
    public static final String PATH_EVENT_DETAIL_GALLERY_LIKES = "events/%1$d/gallery-likes";
    public static final String PATH_EVENT_DETAIL_GALLERY_REPORTS = "events/%1$d/gallery-reports";
    /**
     * The name has GALLERY, but the segment is event-galleries, so 1 gives
     * event-galleries/1/likes. PATH_EVENT_GALLERY_LIKES, which takes no id, is
     * event-gallery-likes, a different path.
     */
    public static final String PATH_EVENT_GALLERY_DETAIL_LIKES = "event-galleries/%1$d/likes";
    public static final String PATH_EVENT_GALLERY_DETAIL_REPORTS = "event-galleries/%1$d/reports";
    public static final String PATH_USER_DETAIL_EVENT_GALLERY_REPORTS =
            "users/%1$d/event-gallery-reports";
    /**
     * There are two room path shapes. Here the id follows venue-rooms, while in
     * PATH_VENUES_OF_ROOM it follows venues, so 4 gives venues/4/rooms there.
     */
    public static final String PATH_VENUES_ROOM_DETAIL = "venue-rooms/%1$d";
    public static final String PATH_VENUES_ROOM = "venue-rooms";
    public static final String PATH_VENUES_DETAIL_EVENTS =
            "venues/%1$d/events";
    public static final String PATH_VENUES_OF_ROOM =
            "venues/%1$d/rooms";
    /**
     * The id follows venue-rooms, as in PATH_VENUES_ROOM_DETAIL, and one more segment is added: 4
     * gives venue-rooms/4/events.
     */
    public static final String PATH_VENUE_ROOMS_DETAIL_EVENTS =
            "venue-rooms/%1$d/events";
    public static final String PATH_EVENT_GALLERY_REPORTS = "event-gallery-reports";
    public static final String PATH_EVENT_GALLERY_REPORTS_DETAIL = "event-gallery-reports/%1$d";
    /**
     * The survey analogue of review-user-answers under an event: 10 gives
     * events/10/survey-user-answers.
     */
    public static final String PATH_EVENT_DETAIL_SURVEY_USER_ANSWERS = "events/%1$d/survey-user-answers";
    public static final String PATH_USER_DETAIL_EVENT_SURVEY_USER_ANSWERS
            = "users/%1$d/event-survey-user-answers";
    public static final String PATH_EVENT_SURVEY_QUESTIONS = "event-survey-questions";
    public static final String PATH_EVENT_SURVEY_USER_ANSWERS = "event-survey-user-answers";
    public static final String PATH_EVENT_SURVEY_QUESTIONS_DETAIL = "event-survey-questions/%1$d";
    public static final String PATH_EVENT_SURVEY_USER_ANSWERS_DETAIL = "event-survey-user-answers/%1$d";
    public static final String PATH_EVENT_SURVEY_PRESET_QUESTIONS_ANSWERS = "event-survey-preset-question-answers";
    public static final String PATH_EVENT_SURVEY_PRESET_QUESTIONS = "event-survey-preset-questions";
    public static final String PATH_EVENT_SURVEY_PRESET_QUESTIONS_DETAIL = "event-survey-preset-questions/%1$d";
    /**
     * The id follows the preset-questions segment, so 6 gives
     * event-survey-preset-questions/6/answers. The answers collection without an id is the
     * separate event-survey-preset-question-answers.
     */
    public static final String PATH_EVENT_SURVEY_PRESET_QUESTIONS_DETAIL_ANSWERS = "event-survey-preset-questions/%1$d/answers";
    public static final String PATH_EVENT_SURVEY_PRESET_QUESTIONS_DETAIL_EVENTS = "event-survey-preset-questions/%1$d/events";
    public static final String PATH_EVENT_SURVEY_PRESET_QUESTIONS_ANSWERS_DETAIL = "event-survey-preset-question-answers/%1$d";
    public static final String PATH_EVENT_SURVEY_PRESET_QUESTIONS_DETAIL_EVENT_SURVEY_QUESTIONS = "event-survey-preset-questions/%1$d/event-survey-questions";
    public static final String PATH_EVENT_SURVEY_PRESET_QUESTIONS_DETAIL_EVENT_SURVEY_USER_ANSWERS = "event-survey-preset-questions/%1$d/event-survey-user-answers";
    /**
     * Like every template here, this takes exactly one id: 6 gives
     * event-survey-preset-question-answers/6/event-survey-user-answers.
     */
    public static final String PATH_EVENT_SURVEY_PRESET_QUESTIONS_ANSWERS_DETAIL_EVENT_SURVEY_USER_ANSWERS = "event-survey-preset-question-answers/%1$d/event-survey-user-answers";
}
