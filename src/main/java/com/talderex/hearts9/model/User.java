/*
 * User model mapped from JSON by Gson, using @SerializedName for snake_case keys such as
 * large_avatar and count_followers, and carried through Android Parcels. writeToParcel and the
 * private Parcel constructor handle seventeen fields in one fixed order, ending with the city.
 * Besides the raw fields, getGender, getGenderString and getAvatar turn the stored values into
 * forms ready for display.
 */
package com.talderex.hearts9.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.talderex.hearts9.R;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Representation of a user.
 */
public class User implements Parcelable {

    public int id;
    public String uid;
    public String name;
    public String avatar;
    @SerializedName("large_avatar")
    public String avatarLarge;
    public String birthday;
    public String gender;
    public String intro;
    @SerializedName("updated_profile")
    public boolean updatedProfile;
    public boolean followed;
    @SerializedName("count_followers")
    public int countFollowers;
    @SerializedName("count_hearts")
    public int countHearts;
    @SerializedName("count_contents")
    public int countContents;
    @SerializedName("count_friend_hearts")
    public int countFriendHearts;
    /**
     * friendHearts is separate from countFriendHearts; nothing here keeps the count equal to the
     * list size.
     */
    @SerializedName("friend_hearts")
    public List<String> friendHearts = new ArrayList<String>();
    @SerializedName("interest_subjects")
    public List<Subject> interestSubjects = new ArrayList<Subject>();
    public City city;

    public static final String MALE = "male";
    public static final String FEMALE = "female";

    public User() {
    }

    private User(Parcel parcel) {
        this();
        this.id = parcel.readInt();
        this.uid = parcel.readString();
        this.name = parcel.readString();
        this.avatar = parcel.readString();
        this.avatarLarge = parcel.readString();
        this.birthday = parcel.readString();
        this.gender = parcel.readString();
        this.intro = parcel.readString();
        this.updatedProfile = parcel.readByte() != 0;
        this.followed = parcel.readByte() != 0;
        this.countFollowers = parcel.readInt();
        this.countHearts = parcel.readInt();
        this.countContents = parcel.readInt();
        // interestSubjects pairs readList with writeList: each element carries its class name and
        // is rebuilt with Subject's class loader, appended to the empty list from the field
        // initializer.
        parcel.readList(this.interestSubjects, Subject.class.getClassLoader());
        this.countFriendHearts = parcel.readInt();
        parcel.readStringList(this.friendHearts);
        try {
            // Fall back to no city if it cannot be read from the parcel.
            this.city = parcel.readParcelable(City.class.getClassLoader());
        } catch (Exception ex) {
            ex.printStackTrace();
            this.city = null;
        }
    }

    /**
     * Maps only a case-insensitive "M" to MALE; any other non-null value becomes FEMALE, so "m"
     * gives "male" while "U" gives "female".
     */
    public String getGender() {
        if (gender == null) {
            return null;
        }
        return gender.equalsIgnoreCase("M") ? MALE : FEMALE;
    }

    /**
     * Picks a localised pronoun: null or "U" in any case gives R.string.ta, "M" gives R.string.he,
     * and every other value gives R.string.she. Unlike getGender, "U" is handled on its own here.
     */
    public String getGenderString(Context context) {
        if (gender == null || gender.equalsIgnoreCase("U")) {
            return context.getString(R.string.ta);
        } else {
            return gender.equalsIgnoreCase("M") ? context.getString(R.string.he) : context
                    .getString(R.string.she);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.uid);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.avatarLarge);
        dest.writeString(this.birthday);
        dest.writeString(this.gender);
        dest.writeString(this.intro);
        dest.writeByte((byte) (this.updatedProfile ? 1 : 0));
        dest.writeByte((byte) (this.followed ? 1 : 0));
        dest.writeInt(this.countFollowers);
        dest.writeInt(this.countHearts);
        dest.writeInt(this.countContents);
        dest.writeList(this.interestSubjects);
        dest.writeInt(this.countFriendHearts);
        dest.writeStringList(this.friendHearts);
        // city is the last field written and is passed with the caller's flags; writeParcelable
        // stores a null marker for a missing city, which reads back as null.
        dest.writeParcelable(this.city, flags);
    }

    public static Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        public User createFromParcel(
                Parcel source) {
            return new User(source);
        }

        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Prefers the large avatar URL and falls back to the small one only when avatarLarge is null;
     * an empty string still wins over avatar.
     */
    public String getAvatar() {
        return avatarLarge != null ? avatarLarge : avatar;
    }

    @Override
    public String toString() {
        return "User{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", avatarLarge='" + avatarLarge + '\'' +
                ", birthday='" + birthday + '\'' +
                ", gender='" + gender + '\'' +
                ", intro='" + intro + '\'' +
                ", updatedProfile=" + updatedProfile +
                ", followed=" + followed +
                ", countFollowers=" + countFollowers +
                ", countHearts=" + countHearts +
                ", countContents=" + countContents +
                ", countFriendHearts=" + countFriendHearts +
                ", friendHearts=" + friendHearts +
                ", interestSubjects=" + interestSubjects +
                ", city=" + city +
                '}';
    }
}
