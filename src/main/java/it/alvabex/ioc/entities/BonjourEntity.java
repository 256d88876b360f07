/*
 * Serializable reply envelope with a status string, a message, key, token and a nested
 * BonjourDataEntity. Callers read the status through two switches: one yields an Android string
 * resource id to show the user, the other sorts the status into OK, WARN or ERROR.
 */
package it.alvabex.ioc.entities;

import it.alvabex.ioc.R;

import java.io.Serializable;

public class BonjourEntity implements Serializable {

    private String status;
    private String message;
    private String key;
    private String token;
    private BonjourDataEntity data;

    /**
     * Sentinel returned by getMessageId for statuses that have no message resource; it is static
     * but not final, so any code can reassign it.
     */
    public static int UNHANDLED_STATUS = -1;

    /**
     * Starts as "" so getMessage() gives an empty string rather than null before setMessage is
     * called.
     */
    public BonjourEntity() {
        message = "";
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public BonjourDataEntity getData() {
        return data;
    }

    public void setData(BonjourDataEntity data) {
        this.data = data;
    }


    /**
     * Switch on a String, so a null status throws NullPointerException. Several statuses share a
     * resource, e.g. "WIPE" and "DEV_NO_AUTH" both give dev_no_auth_message, while "OK" or any
     * unknown code falls to default and gives UNHANDLED_STATUS.
     */
    public int getMessageId() {
        switch (status) {
            case "LICENSE_EXPIRED":
                return R.string.license_expired_message;
            case "NO_AUTH":
            case "USER_NO_AUTH":
                return R.string.user_no_auth_message;
            case "USER_DEV_NO_AUTH":
                return R.string.user_dev_no_auth_message;
            case "WIPE":
            case "DEV_NO_AUTH":
                return R.string.dev_no_auth_message;
            case "DISABLED_USER":
                return R.string.disabled_user_message;
            case "ICM_DISABLED":
                return R.string.under_maintenance;
            case "WAIT_AUTH":
                return R.string.wait_auth_message;
            case "PWD_EXPIRED":
                return R.string.pwd_expired;
            default:
                return UNHANDLED_STATUS;
        }
    }

    public enum responseType {
        OK,
        WARN,
        ERROR,
    }

    /**
     * Only "OK" and "ENABLED" count as success and "WAIT_AUTH" is a warning; every other string,
     * known or not, is ERROR. A null status throws, as in getMessageId.
     */
    public responseType getType() {
        switch (status) {
            case "OK":
            case "ENABLED":
                return responseType.OK;
            case "WAIT_AUTH":
                return responseType.WARN;
            default:
                return responseType.ERROR;
        }
    }
}
