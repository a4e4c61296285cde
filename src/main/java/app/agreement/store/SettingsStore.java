/*
 * Holds a process-wide settings singleton. The size, percent and temperature values are plain
 * in-memory fields with fixed defaults, so a new process starts from those defaults again. The
 * push flag is read and written through MmkvUtil under the key person_push.
 */
package app.agreement.store;

import com.mc.clean.files.util.MmkvUtil;

public class SettingsStore {
    public static volatile SettingsStore instance;
    public int usedPercent = 35;
    public double wechatJunkSize = 1.1;
    public double batteryTemperature = 26;
    public double junkSize = 286.99;

    public static SettingsStore getInstance() {
        // Double-checked locking: the volatile field publishes the fully built instance, and the
        // second null check inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (SettingsStore.class) {
                if (instance == null) {
                    instance = new SettingsStore();
                }
            }
        }
        return instance;
    }

    public void setUsedPercent(final int usedPercent) {
        this.usedPercent = usedPercent;
    }

    public boolean isPersonPush() {
        return MmkvUtil.getBooleanDefaultTrue("person_push");
    }

    public double getJunkSize() {
        return this.junkSize;
    }

    public int getUsedPercent() {
        return this.usedPercent;
    }

    public double getWechatJunkSize() {
        return this.wechatJunkSize;
    }

    public void setPersonPush(final boolean personPush) {
        MmkvUtil.set("person_push", personPush);
    }

    public void setJunkSize(final double junkSize) {
        this.junkSize = junkSize;
    }

    public double getBatteryTemperature() {
        return batteryTemperature;
    }

    public void setBatteryTemperature(final double batteryTemperature) {
        this.batteryTemperature = batteryTemperature;
    }
}
