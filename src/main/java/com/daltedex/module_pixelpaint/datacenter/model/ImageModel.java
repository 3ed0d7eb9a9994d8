/*
 * Holds one picture's data. The same fields are mapped from the level JSON by Gson, stored as the
 * ImageModel table by LiteOrm, and passed between components as a Parcelable. Puzzle slices are
 * stored as JSON text and turned into a list only when first asked for. Neighbour ids, parent city
 * and position are not in the JSON and are filled after parsing. The parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.daltedex.module_pixelpaint.datacenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltedex.module_pixelpaint.puzzle.bean.PuzzleSlice;
import com.daltedex.module_pixelpaint.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.annotations.SerializedName;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@Table(value = "ImageModel")
public class ImageModel implements Parcelable, Serializable {
    @SerializedName(value = "id")
    @Column(value = "imageId")
    public String imageId;
    @SerializedName(value = "unlock_type")
    @Column(value = "unlockType")
    public int unlockType;// 1为锁定状态，0为解锁状态
    @SerializedName(value = "image_icon")
    @Column(value = "imageIconUrl")
    public String imageIconUrl;
    @SerializedName(value = "name")
    @Column(value = "name")
    public String name;
    @SerializedName(value = "desc")
    @Column(value = "desc")
    public String desc;
    @SerializedName(value = "tag_name")
    @Column(value = "tagName")
    public String tagName;
    @SerializedName(value = "tag_des")
    @Column(value = "tag_des")
    public String tagDesc;
    @SerializedName(value = "level")
    @Column(value = "level")
    public int level;
    /**
     * pieces, the single and all sizes, and overlap come straight from the JSON, and this class
     * does no maths with them.
     */
    @SerializedName(value = "pieces")
    @Column(value = "pieces")
    public int pieces;
    @SerializedName(value = "single_height")
    @Column(value = "single_height")
    public int singleHeight;
    @SerializedName(value = "single_width")
    @Column(value = "single_width")
    public int singleWidth;
    @SerializedName(value = "all_height")
    @Column(value = "all_height")
    public int allHeight;
    @SerializedName(value = "all_width")
    @Column(value = "all_width")
    public int allWidth;
    @SerializedName(value = "overlap")
    @Column(value = "overlap")
    public int overlap;

    /**
     * These four fields have no JSON name. ProduceHelper.parseDataInfo fills them, with
     * positionInCity as the zero-based index in the city's image list.
     */
    @Column(value = "preImageId")
    public String preImageId;
    @Column(value = "afterImageId")
    public String afterImageId;
    @Column(value = "parentCityName")
    public String parentCityName;
    @Column(value = "positionInCity")
    public int positionInCity;

    /**
     * Not stored by the ORM; puzzleSlicesJson is the stored form of the slices.
     */
    @Ignore
    private ArrayList<PuzzleSlice> puzzleSlices;
    @Column(value = "puzzleSlicesJson")
    public String puzzleSlicesJson;
    /**
     * Stored and parcelled here, while ProduceHelper keeps live progress in CityLevel.progressMap.
     */
    @Column(value = "progress")
    public float progress;

    /**
     * The ORM fills this key itself. It is separate from imageId, which comes from the JSON field
     * named id.
     */
    @Column(value = "id")
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long _id;

    /**
     * Parses puzzleSlicesJson on the first call and returns the cached list after that. It gives
     * null when the JSON is empty. setPuzzleSlices replaces the cached list without changing
     * puzzleSlicesJson.
     */
    public ArrayList<PuzzleSlice> getPuzzleSlices() {
        if (puzzleSlices == null) {
            if (!StringUtils.isEmptyOrNullStr(puzzleSlicesJson)) {
                // The anonymous TypeToken subclass keeps the generic element type so Gson builds
                // PuzzleSlice objects.
                Type type = new TypeToken<List<PuzzleSlice>>() {
                }.getType();
                puzzleSlices = new Gson().fromJson(puzzleSlicesJson, type);
            }
        }
        return puzzleSlices;
    }

    public void setPuzzleSlices(ArrayList<PuzzleSlice> puzzleSlices) {
        this.puzzleSlices = puzzleSlices;
    }

    @Override
    public String toString() {
        return "ImageModel{" +
                "_id=" + _id +
                ", imageId='" + imageId + '\'' +
                ", unlockType=" + unlockType +
                ", imageIconUrl='" + imageIconUrl + '\'' +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", tagName='" + tagName + '\'' +
                ", tagDesc='" + tagDesc + '\'' +
                ", preImageId='" + preImageId + '\'' +
                ", afterImageId='" + afterImageId + '\'' +
                ", parentCityName='" + parentCityName + '\'' +
                ", positionInCity=" + positionInCity +
                ", puzzleSlices=" + puzzleSlices +
                ", puzzleSlicesJson='" + puzzleSlicesJson + '\'' +
                ", progress=" + progress +
                ", level=" + level +
                ", pieces=" + pieces +
                ", singleHeight=" + singleHeight +
                ", singleWidth=" + singleWidth +
                ", allHeight=" + allHeight +
                ", allWidth=" + allWidth +
                ", overlap=" + overlap +
                '}';
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ImageModel> CREATOR = new Parcelable.Creator<ImageModel>() {
        public ImageModel createFromParcel(Parcel source) {
            return new ImageModel(source);
        }

        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };

    public ImageModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must go in at the
     * same position in both methods, or every later field reads the wrong bytes.
     */
    protected ImageModel(Parcel in) {
        this._id = in.readLong();
        this.imageId = in.readString();
        this.unlockType = in.readInt();
        this.imageIconUrl = in.readString();
        this.name = in.readString();
        this.desc = in.readString();
        this.tagName = in.readString();
        this.tagDesc = in.readString();
        this.preImageId = in.readString();
        this.afterImageId = in.readString();
        this.parentCityName = in.readString();
        this.positionInCity = in.readInt();
        // A list written as null reads back as null, so getPuzzleSlices still parses
        // puzzleSlicesJson.
        this.puzzleSlices = in.readArrayList(PuzzleSlice.class.getClassLoader());
        puzzleSlicesJson = in.readString();
        progress = in.readFloat();
        level = in.readInt();
        pieces = in.readInt();
        singleHeight = in.readInt();
        singleWidth = in.readInt();
        allHeight = in.readInt();
        allWidth = in.readInt();
        overlap = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this._id);
        dest.writeString(this.imageId);
        dest.writeInt(this.unlockType);
        dest.writeString(this.imageIconUrl);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.tagName);
        dest.writeString(this.tagDesc);
        dest.writeString(this.preImageId);
        dest.writeString(this.afterImageId);
        dest.writeString(this.parentCityName);
        dest.writeInt(this.positionInCity);
        // Read back with readArrayList using PuzzleSlice's class loader.
        dest.writeList(this.puzzleSlices);
        // The JSON text travels too, so a receiver with a null list can still parse the slices.
        dest.writeString(puzzleSlicesJson);
        dest.writeFloat(progress);
        dest.writeInt(level);
        dest.writeInt(pieces);
        dest.writeInt(singleHeight);
        dest.writeInt(singleWidth);
        dest.writeInt(allHeight);
        dest.writeInt(allWidth);
        dest.writeInt(overlap);
    }
}
