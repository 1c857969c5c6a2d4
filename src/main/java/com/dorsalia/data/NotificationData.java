/*
 * Notification stored locally through Sugar ORM's SugarRecord, which supplies the id that
 * NotificationCell uses as the row id. Fields are set only through the full constructor, while
 * Sugar ORM uses the empty one to create records when loading rows.
 */
package com.dorsalia.data;

import com.orm.SugarRecord;

import java.util.Date;

public class NotificationData extends SugarRecord {
    private boolean isNew;
    private String title;
    private String message;
    private String iconUrl;
    private String url;
    /**
     * May be null; NotificationCell then shows an empty time label.
     */
    private Date date;

    public NotificationData() {
    }

    public NotificationData(boolean isNew, String title, String message, String iconUrl, String url, Date date) {
        this.isNew = isNew;
        this.title = title;
        this.message = message;
        this.iconUrl = iconUrl;
        this.url = url;
        this.date = date;
    }

    public boolean isNew() {
        return isNew;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public Date getDate() {
        return date;
    }
}
