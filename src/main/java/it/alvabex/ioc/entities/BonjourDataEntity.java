/*
 * Serializable bag of session and user data: user and sub-user codes, role, actions, client
 * details, app version info, database sync markers for the main and warehouse databases, a numeric
 * timestamp, a clean flag and notification ids. It holds no logic beyond two getters that turn an
 * empty sync timestamp into null.
 */
package it.alvabex.ioc.entities;

import java.io.Serializable;

public class BonjourDataEntity implements Serializable {

    private String userCode;
    private String subUser;
    private String subUserList;
    private String userRole;
    private String actions;
    private String lastDbTimeStamp;
    private String lastDbName;
    private String appVersion;
    private String appReleaseInfoTimeStamp;
    /**
     * Unlike the string timestamps below, this one is a primitive long, so it reads 0 until set
     * rather than null.
     */
    private long timeStamp;
    /**
     * Primitive flag, false on a fresh instance until setClean(true) is called.
     */
    private boolean clean;
    private String clientCode;
    private String clientType;
    private String warehouseLastDbTimestamp;
    private String warehouseLastDbName;
    /**
     * Boxed Long ids, so single entries may be null as well as the whole array.
     */
    private Long[] notifications;

    public Long[] getNotifications() {
        return notifications;
    }

    /**
     * Keeps the caller's array itself, not a copy, so later writes to that array are seen through
     * getNotifications().
     */
    public void setNotifications(Long[] notifications) {
        this.notifications = notifications;
    }

    public boolean isClean() {
        return clean;
    }

    public void setClean(boolean clean) {
        this.clean = clean;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getLastDbTimeStamp() {
        // Maps "" to null so callers only have to test for null, e.g. "" gives null and "170000"
        // is returned as is; if the field was never set, isEmpty() is called on null and throws
        // NullPointerException.
        return lastDbTimeStamp.isEmpty() ? null : lastDbTimeStamp;
    }

    public void setLastDbTimeStamp(String lastDbTimeStamp) {
        this.lastDbTimeStamp = lastDbTimeStamp;
    }

    public String getLastDbName() {
        return lastDbName;
    }

    public void setLastDbName(String lastDbName) {
        this.lastDbName = lastDbName;
    }

    public String getAppReleaseInfoTimeStamp() {
        return appReleaseInfoTimeStamp;
    }

    public void setAppReleaseInfoTimeStamp(String appReleaseInfoTimeStamp) {
        this.appReleaseInfoTimeStamp = appReleaseInfoTimeStamp;
    }

    public String getSubUser() {
        return subUser;
    }

    public void setSubUser(String subUser) {
        this.subUser = subUser;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getSubUserList() {
        return subUserList;
    }

    public void setSubUserList(String subUserList) {
        this.subUserList = subUserList;
    }

    public String getActions() {
        return actions;
    }

    public void setActions(String actions) {
        this.actions = actions;
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getWarehouseLastDbTimestamp() {
        // Same empty-to-null rule as getLastDbTimeStamp, and the same NullPointerException when
        // the field was never assigned.
        return warehouseLastDbTimestamp.isEmpty() ? null : warehouseLastDbTimestamp;
    }

    public void setWarehouseLastDbTimestamp(String warehouseLastDbTimestamp) {
        this.warehouseLastDbTimestamp = warehouseLastDbTimestamp;
    }

    public String getWarehouseLastDbName() {
        return warehouseLastDbName;
    }

    public void setWarehouseLastDbName(String warehouseLastDbName) {
        this.warehouseLastDbName = warehouseLastDbName;
    }
}
