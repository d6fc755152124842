/*
 * Holds one feed post as five strings: its message, creation time, full and profile picture
 * addresses, and permalink. Each value is stored and returned exactly as set, with no parsing or
 * checks.
 */
package br.com.zalridex.meuniver.domain;

public class ArmazenaFeedFanpage {
    private String message;
    private String created_time;
    private String full_picture;
    private String profile_picture;
    private String permalink_url;

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }

    /**
     * Returns the created_time string unchanged, so any date parsing or sorting is left to the
     * caller.
     */
    public String getCreatedTime() { return created_time; }
    public void setCreatedTime(String created_time) { this.created_time = created_time; }

    public String getFullPicture() { return full_picture; }
    public void setFullPicture(String full_picture) { this.full_picture = full_picture; }

    public String getProfilePicture() {return profile_picture;}
    public void setProfilePicture(String profile_picture) {this.profile_picture = profile_picture;}

    public String getPermalinkUrl() {return permalink_url;}
    public void setPermalinkUrl(String permalink_url) {this.permalink_url = permalink_url;}
}
