package com.common.module.model;

import java.util.List;

/**
 * The ad server's answer: the maker's apps by category, whether this app was flagged as changed,
 * and the ad privacy policy's address.
 */
public class AdDataResponse {

    private List<AdData> data;
    private ChangeStatus changeStatus;
    private String privacyUrl;

    public List<AdData> getData() {
        return data;
    }

    public ChangeStatus getChangeStatus() {
        return changeStatus;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }
}
