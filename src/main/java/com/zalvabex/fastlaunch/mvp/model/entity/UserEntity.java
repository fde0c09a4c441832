/*
 * Holds one user's id, nickname, phone, status, position (latitude, longitude, place name, update
 * time), distance, battery level, image choice and a selection flag. Its JSON comes from BaseBean.
 */
package com.zalvabex.fastlaunch.mvp.model.entity;

/**
 * Gson writes these private fields under their own names, such as nick_name and
 * location_update_time, so renaming a field changes the keys that toJson produces.
 */
public class UserEntity extends BaseBean {
    private double latitude;
    private double longitude;
    /**
     * Battery starts at 100 rather than 0, so an unset value reads as full.
     */
    private int battery = 100;  //电量
    private String nick_name;
    private String phone;
    private String location_name;
    /**
     * Kept as a raw long, with no conversion in this class.
     */
    private long location_update_time;
    private double distance; //距离
    private int imageId;
    private int imageIndex;

    /**
     * A selection flag starting at false. It is also written to JSON like the other fields.
     */
    private boolean choosed = false;

    /**
     * Starts as "" rather than null, so getUser_id returns a non-null value until setUser_id is
     * given null.
     */
    private String user_id = "";
    /**
     * status defaults to 0, and this class assigns no meaning to its values.
     */
    private int status;

    public UserEntity() {
    }

    public int getBattery() {
        return battery;
    }

    public double getDistance() {
        return distance;
    }

    public int getImageId() {
        return imageId;
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocation_name() {
        return location_name;
    }

    public long getLocation_update_time() {
        return location_update_time;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getPhone() {
        return phone;
    }

    public int getStatus() {
        return status;
    }

    public String getUser_id() {
        return user_id;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public void setLocation_update_time(long location_update_time) {
        this.location_update_time = location_update_time;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
