/*
 * Holds a notification on/off flag and a selected index, with no behaviour.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.data.notification;

/**
 * The notification setting as Settings' switch last set it.
 */
public class NotificationStore {
    public Boolean notificationOn;
    public int selectedIndex;
}
