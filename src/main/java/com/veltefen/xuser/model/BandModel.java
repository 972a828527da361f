package com.veltefen.xuser.model;

/**
 * A wristband model offered for binding: its picture, shown name, model number and the Bluetooth name it
 * advertises.
 */
public class BandModel {
    private final int image;
    private final String name;
    private final String model;
    private final String devName;

    public BandModel(int image, String name, String model, String devName) {
        this.image = image;
        this.name = name;
        this.model = model;
        this.devName = devName;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public String getDevName() {
        return devName;
    }
}
