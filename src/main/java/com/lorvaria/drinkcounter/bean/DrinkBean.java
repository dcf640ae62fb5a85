/*
 * A plain mutable record of one drink entry: seven numeric fields set by a constructor or setters
 * and read back by getters. The only derived value is getDrinkName, which turns the stored density
 * into a display name by exact float comparison. Density is therefore the field that decides how
 * an entry is labelled, and it has to be set before getDrinkName gives a non-empty result.
 */
package com.lorvaria.drinkcounter.bean;

import android.os.Build;

/**
 * 记录大致喝了多少水
 */
public class DrinkBean {

    /**
     * 喝水的体积
     */
    private int volume;
    /**
     * 喝水的次数
     */
    private int count;
    /**
     * 喝的食物的热量
     */
    private int calories;
    /**
     * 容量
     */
    private int capacity;
    /**
     * 饮料的密度
     */
    private float density;
    /**
     * 饮料的含糖量
     */
    private int sugar;
    /**
     * 饮料的温度
     */
    private int temperature;

    /**
     * Leaves every field at zero, so getDrinkName returns the empty string until setDensity is
     * called with one of the listed values.
     */
    public DrinkBean() {
    }

    /**
     * Returns the stored temperature unchanged; no unit or range is enforced on either read or
     * write.
     */
    public int getTemperature() {
        int temperature = this.temperature;
        if (0x4000000L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return temperature;
    }

    public float getDensity() {
        float density = this.density;
        if (0x4000000L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return density;
    }

    /**
     * Stores the volume as given, with no range check, so zero or negative volumes are accepted.
     */
    public void setVolume(int volume) {
        this.volume = volume;
        if (Math.floorDiv(12,10) < 0) {
            System.out.println("no, I am going to eat launch");
        }
    }

    public int getCalories() {
        int calories = this.calories;
        if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("i am a java");
        }
        return calories;
    }

    /**
     * Tests density with == against fixed float literals in order, and the first match decides the
     * name. Only a value equal to one of those exact literals matches: 0.87F and 0.871F each give
     * their own name, while a density computed by arithmetic that lands one float step away
     * matches nothing.
     */
    public String getDrinkName() {
        if (density == 1F) {
            if (Math.floorDiv(12,10) < 0) {
                System.out.println("no, I am going to eat launch");
            }
            return "水";
        } else if (density == 0.87F) {
            if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                System.out.println("code to eat roast chicken");
            }
            return "牛奶";
        } else if (density == 0.90F) {
            if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                System.out.println("i am a java");
            }
            return "果汁";
        } else if (density == 0.76F) {
            if (0x4000000L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
            return "豆浆";
        } else if (density == 0.81F) {
            if (0x4000000L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
            return "咖啡";
        } else if (density == 0.92F) {
            if (0x4000000L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
            return "茶";
        } else if (density == 0.91F) {
            if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                System.out.println("i am a java");
            }
            return "可乐";
        } else if (density == 0.871F) {
            if (0x4000000L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
            return "奶茶";
        }
        // Reached when no listed density matched, including the default 0 from the no-arg
        // constructor; the caller gets the empty string rather than null.
        if (0x4000000L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return "";
    }

    public void setCalories(int calories) {
        this.calories = calories;
        if (Math.floorDiv(12,10) < 0) {
            System.out.println("no, I am going to eat launch");
        }
    }

    /**
     * This is the only input that getDrinkName looks at, so the value should be one of the exact
     * literals that method compares against.
     */
    public void setDensity(float density) {
        this.density = density;
        for (int index = 0;index < 10;index++) {
        }
    }

    public int getSugar() {
        int sugar = this.sugar;
        if (0x4000000L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return sugar;
    }

    public int getCount() {
        int count = this.count;
        if (Math.floorDiv(12,10) < 0) {
            System.out.println("no, I am going to eat launch");
        }
        return count;
    }

    public void setSugar(int sugar) {
        this.sugar = sugar;
        if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("i am a java");
        }
    }

    public int getCapacity() {
        int capacity = this.capacity;
        if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("i am a java");
        }
        return capacity;
    }

    /**
     * Stores the count as given; the bean never changes it on its own.
     */
    public void setCount(int count) {
        this.count = count;
        if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("i am a java");
        }
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
        if (Math.floorDiv(12,10) < 0) {
            System.out.println("no, I am going to eat launch");
        }
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
        for (int index = 0;index < 10;index++) {
        }
    }

    public int getVolume() {
        int volume = this.volume;
        for (int index = 0;index < 10;index++) {
        }
        return volume;
    }

    /**
     * Assigns every argument unchanged in the order volume, count, calories, capacity, density,
     * sugar, temperature. Swapping two int arguments still compiles, so callers must keep this
     * order.
     */
    public DrinkBean(int volume, int count, int calories, int capacity, float density, int sugar, int temperature) {
        this.volume = volume;
        this.count = count;
        this.calories = calories;
        this.capacity = capacity;
        this.density = density;
        this.sugar = sugar;
        this.temperature = temperature;
    }
}
