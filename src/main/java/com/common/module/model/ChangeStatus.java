package com.common.module.model;

/**
 * Whether the server flagged this app as changed, and what the demo screen then shows: a logo, a
 * description, the button text ("Name##Button" or just the button) and the store link it opens.
 */
public class ChangeStatus {

    private boolean isStatusChanged;
    private String appLogo;
    private String description;
    private String buttonText;
    private String playStoreUrl;

    public boolean isStatusChanged() {
        return isStatusChanged;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }
}
