/*
 * Gson-mapped pet profile with public fields for name, sex, image, type, avatar media, id,
 * sterilized flag, weight and breed. Only the birthday is private and goes through accessors. The
 * setter drops a time part and the getter adds a midnight time, so callers read the birthday in
 * date-time form whichever form it was stored in.
 */
package com.daltanor.common.entity.cat;

import com.google.gson.annotations.SerializedName;
import com.daltanor.common.entity.ItemEntity;
import com.daltanor.common.entity.MediaEntity;

import unnamed.StringUtils2;

public class Pet extends ItemEntity {
    @SerializedName("petName")
    public String petName;

    /**
     * Boxed, so it is null when the key is missing, unlike the int and float fields, which fall
     * back to 0.
     */
    @SerializedName("petSex")
    public Integer petSex;

    @SerializedName("petImg")
    public String petImg;

    /**
     * Defaults to -1, not 0, when the key is absent.
     */
    @SerializedName("petType")
    public int petType = -1;

    @SerializedName("petAvatar")
    public MediaEntity petAvatar;

    /**
     * Filled from the JSON key "id".
     */
    @SerializedName("id")
    public long petId;

    @SerializedName("birthdayDate")
    private String birthdayDate;

    @SerializedName("isSterilized")
    public int isSterilized;

    @SerializedName("petWeight")
    public float petWeight;

    @SerializedName("breedId")
    public Long breedId;


    @SerializedName("breedName")
    public String petBreed;

    public Pet() {
    }

    /**
     * 获取带时间部分的生日（年-月-日 时：分：秒）
     *
     * @return 生日时间（年-月-日 时：分：秒）
     */
    public String getBirthdayDate() {
        // Gson writes this field directly and bypasses the setter, so a parsed value may already
        // hold a time. Any value with a colon, or an empty one, is returned unchanged.
        if (StringUtils2.isEmpty(birthdayDate) || birthdayDate.contains(":")) {
            return birthdayDate;
        }
        // A stored yyyy-MM-dd value comes back as yyyy-MM-dd 00:00:00.
        return birthdayDate + " 00:00:00";
    }

    /**
     * 设置宠物生日，带时间部分时只保存日期
     *
     * @param birthdayDate 生日时间（年-月-日 时：分：秒）
     */
    public void setBirthdayDate(String birthdayDate) {
        // A value with no colon is treated as date-only and stored unchanged, as is an empty one.
        if (StringUtils2.isEmpty(birthdayDate) || !birthdayDate.contains(":")) {
            this.birthdayDate = birthdayDate;
            return;
        }
        String[] strings = birthdayDate.split(" ");
        // Only a value that splits on single spaces into exactly two parts loses its time part.
        // For example, "D T" keeps "D", while a value with no space or with extra spaces is stored
        // whole, colon and all.
        if (strings.length == 2) {
            this.birthdayDate = strings[0];
        } else {
            this.birthdayDate = birthdayDate;
        }
    }
}
