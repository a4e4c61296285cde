package app.agreement.store;

import com.mc.clean.files.util.MmkvUtil;

public class SettingsStore {
    public static volatile SettingsStore instance;
    public int count = 35;
    public double ratio = 1.1;
    public double basePrice = 26;
    public double vipPrice = 286.99;

    public static SettingsStore getInstance() {
        if (instance == null) {
            synchronized (SettingsStore.class) {
                if (instance == null) {
                    instance = new SettingsStore();
                }
            }
        }
        return instance;
    }

    public void setCount(final int count) {
        this.count = count;
    }

    public boolean isPersonPush() {
        return MmkvUtil.getBooleanNew("person_push");
    }

    public double getVipPrice() {
        return this.vipPrice;
    }

    public int getCount() {
        return this.count;
    }

    public double getRatio() {
        return this.ratio;
    }

    public void setPersonPush(final boolean personPush) {
        MmkvUtil.set("person_push", personPush);
    }

    public void setVipPrice(final double vipPrice) {
        this.vipPrice = vipPrice;
    }

    public double getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(final double basePrice) {
        this.basePrice = basePrice;
    }
}
