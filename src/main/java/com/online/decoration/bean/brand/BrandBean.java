/*
 * Data for one brand: id, name, icon, pictures packed into one string, and a list of tags that
 * each hold a name. Every field is a plain getter/setter pair.
 */
package com.online.decoration.bean.brand;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so a brand can be written by Java serialization, with its tags list written along
 * with it.
 */
public class BrandBean implements Serializable {
    private String brandId;
    private String brandName;
    private String icon;
    private String imgs; //comma-separated picture addresses
    private List<TagsBean> tags;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    /**
     * Static and Serializable too; a non-serializable element in tags would make serializing the
     * brand throw NotSerializableException.
     */
    public static class TagsBean implements Serializable {
        private String tagName;

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }
}
