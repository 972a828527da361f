// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.bean.message): an image message (path, size, URLs).
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

import java.util.ArrayList;
import java.util.List;

public class ImageMessageBean extends TUIMessageBean {
    private String dataPath;
    private int imgWidth;
    private int imgHeight;
    private final List<ImageBean> imageBeanList = new ArrayList<>();

    @Override
    public String onGetDisplayString() {
        return "[图片]";
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        imageBeanList.clear();
        V2TIMImageElem elem = v2TIMMessage == null ? null : v2TIMMessage.getImageElem();
        if (elem != null) {
            dataPath = elem.getPath();
            for (V2TIMImageElem.V2TIMImage image : elem.getImageList()) {
                imageBeanList.add(new ImageBean(image));
                if (image.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN) {
                    imgWidth = image.getWidth();
                    imgHeight = image.getHeight();
                }
            }
        }
        setExtra("[图片]");
    }

    public String getDataPath() {
        return dataPath;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    /** The entry of the given type (0 origin, 1 thumb, 2 large), or null. */
    public ImageBean getImageBean(int type) {
        for (ImageBean bean : imageBeanList) {
            if (bean.getType() == type) {
                return bean;
            }
        }
        return null;
    }

    public String getPath() {
        return dataPath;
    }

    public List<ImageBean> getImageBeanList() {
        return imageBeanList;
    }

    /** The entry of one size (origin, thumb, large). */
    public static class ImageBean {
        private final V2TIMImageElem.V2TIMImage image;

        ImageBean(V2TIMImageElem.V2TIMImage image) {
            this.image = image;
        }

        public int getType() {
            return image.getType();
        }

        public String getUUID() {
            return image.getUUID();
        }

        public String getUrl() {
            return image.getUrl();
        }

        public int getWidth() {
            return image.getWidth();
        }

        public int getHeight() {
            return image.getHeight();
        }

        public int getSize() {
            return image.getSize();
        }

        public V2TIMImageElem.V2TIMImage getV2TIMImage() {
            return image;
        }
    }
}
