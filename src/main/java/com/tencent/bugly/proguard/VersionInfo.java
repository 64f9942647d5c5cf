/*
 * A Jce struct with five string fields, tags 0 to 4. Only name is required when reading; writeTo
 * always writes name and skips null values for the other four.
 */
package com.tencent.bugly.proguard;

public final class VersionInfo extends JceStruct implements Cloneable {

    public String name = "";

    public String version = "";

    public String channel = "";

    public String model = "";

    public String osVersion = "";

    public VersionInfo() {
    }

    public VersionInfo(String name, String version, String channel, String model, String osVersion) {
        this.name = name;
        this.version = version;
        this.channel = channel;
        this.model = model;
        this.osVersion = osVersion;
    }

    /**
     * Empty, so display adds nothing to the builder.
     */
    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInputStream input) {
        this.name = input.readString(0, true);
        this.version = input.readString(1, false);
        this.channel = input.readString(2, false);
        this.model = input.readString(3, false);
        this.osVersion = input.readString(4, false);
    }

    @Override
    public void writeTo(JceOutputStream output) {
        // name is written even when it is null, unlike the optional tags 1 to 4 that follow.
        output.write(this.name, 0);
        if (this.version != null) {
            output.write(this.version, 1);
        }

        if (this.channel != null) {
            output.write(this.channel, 2);
        }

        if (this.model != null) {
            output.write(this.model, 3);
        }

        if (this.osVersion != null) {
            output.write(this.osVersion, 4);
        }

    }
}
