/*
 * Models one city in three ways: Gson fills it from the server, ORMLite caches it in the city
 * table, and Android moves it between components as a Parcel.
 */
package com.talderex.hearts9.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Representation of a city. Cities are also cached in the local "city" table.
 */
@DatabaseTable(tableName = "city")
public class City implements Parcelable {

    /**
     * This is the primary key of the city table, keyed by the id Gson reads from the server, so
     * caching the same city again targets the same row.
     */
    @DatabaseField(id = true)
    public int id;
    @DatabaseField
    public String name;

    /**
     * Gson and ORMLite both need this no-arg constructor.
     */
    public City() {
    }

    /**
     * Reads follow writeToParcel order: id, then name.
     */
    private City(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    @Override
    public String toString() {
        return "City{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here has to match the parcel constructor, an int then a string, or the name
        // would be read from the wrong bytes.
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    public static Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
        public City createFromParcel(
                Parcel source) {
            return new City(source);
        }

        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
