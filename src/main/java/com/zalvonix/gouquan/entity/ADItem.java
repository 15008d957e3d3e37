/*
 * Holds one entry of an auto-rotating image list: the shop and ad IDs, the image to show, where a
 * tap leads and by what kind of link, and its title. The constructor sets every field at once, and
 * each has a plain getter and setter with no validation.
 */
package com.zalvonix.gouquan.entity;

/*
* 自动切换图片列表对应条目
* */
public class ADItem {
	private String shopID;
	private String ADID;
	private String imagePath;//对应图片路径
    private String linkPath;//图片链接
    /**
     * Kept as a plain int; nothing here limits its range or gives its codes a meaning.
     */
    private int linkType;//图片链接类型
    private String titleName;//图片标题名称

    public ADItem(String shopID, String ADID, String imagePath, String linkPath, int linkType, String titleName) {
        this.shopID = shopID;
        this.ADID = ADID;
        this.imagePath = imagePath;
        this.linkPath = linkPath;
        this.linkType = linkType;
        this.titleName = titleName;
    }

    public String getShopID() {
        return shopID;
    }

    public void setShopID(String shopID) {
        this.shopID = shopID;
    }

    public String getADID() {
        return ADID;
    }

    public void setADID(String ADID) {
        this.ADID = ADID;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getLinkPath() {
        return linkPath;
    }

    public void setLinkPath(String linkPath) {
        this.linkPath = linkPath;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}
