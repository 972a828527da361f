/*
 * Gson mapping for a doctor home response. The top level holds a details block, a hasSuggest flag,
 * a tip message and the doctor's profile. Details split into three lists (detail, service,
 * manage), and each detail item nests content entries and a "more" link. Each of those points to a
 * subpage whose scene_info stays raw JSON. Every field is private and has no accessors in this
 * class, so Gson fills them by reflection through the @SerializedName keys.
 */
package com.veltefen.xuser.model.cgm;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoctorHomeBean {

    @SerializedName("details")
    private DetailsDTO details;
    @SerializedName("hasSuggest")
    private Boolean hasSuggest;
    @SerializedName("msg_tip")
    private String msgTip;
    @SerializedName("doctor_info")
    private DoctorInfoDTO doctorInfo;

    /**
     * A key missing from the response leaves its list null rather than empty, so readers must
     * check before iterating.
     */
    public static class DetailsDTO {
        @SerializedName("detail")
        private List<DetailDTO> detail;
        @SerializedName("service")
        private List<ServiceDTO> service;
        @SerializedName("manage")
        private List<ManageDTO> manage;

        public static class DetailDTO {
            @SerializedName("title")
            private String title;
            @SerializedName("itemtype")
            private Integer itemtype;
            @SerializedName("content")
            private List<ContentDTO> content;
            @SerializedName("more")
            private MoreDTO more;

            /**
             * Link block attached to a detail section, with its own title, subtitle and target
             * subpage.
             */
            public static class MoreDTO {
                @SerializedName("title")
                private String title;
                @SerializedName("subtitle")
                private String subtitle;
                @SerializedName("subpage")
                private SubpageDTO subpage;

                /**
                 * sceneInfo is kept as an untyped Gson JsonObject, so its shape can vary with
                 * sceneType and is read by whoever handles that scene.
                 */
                public static class SubpageDTO {
                    @SerializedName("scene_type")
                    private Integer sceneType;
                    @SerializedName("scene_info")
                    private JsonObject sceneInfo;
                }
            }

            public static class ContentDTO {
                /**
                 * Unlike every other title in this class, this one is an Integer. A JSON number,
                 * or a numeric string such as "12", parses; a non-numeric string makes Gson throw
                 * while parsing.
                 */
                @SerializedName("title")
                private Integer title;
                @SerializedName("subtitle")
                private String subtitle;
                @SerializedName("subpage")
                private SubpageDTO subpage;

                /**
                 * Same two keys as the subpage in MoreDTO, but it is a separate nested type, so a
                 * change to one does not reach the other.
                 */
                public static class SubpageDTO {
                    @SerializedName("scene_type")
                    private Integer sceneType;
                    @SerializedName("scene_info")
                    private JsonObject sceneInfo;
                }
            }
        }

        /**
         * ServiceDTO and ManageDTO have identical title/num shapes but are distinct types for the
         * two lists.
         */
        public static class ServiceDTO {
            @SerializedName("title")
            private String title;
            @SerializedName("num")
            private Integer num;
        }

        public static class ManageDTO {
            @SerializedName("title")
            private String title;
            @SerializedName("num")
            private Integer num;
        }
    }

    /**
     * All profile values are strings, including both QR code fields and the photo.
     */
    public static class DoctorInfoDTO {
        @SerializedName("sc_name")
        private String scName;
        @SerializedName("realname")
        private String realname;
        @SerializedName("department_name")
        private String departmentName;
        @SerializedName("qr_code")
        private String qrCode;
        @SerializedName("qr_app_code")
        private String qrAppCode;
        @SerializedName("professional_title")
        private String professionalTitle;
        @SerializedName("photo")
        private String photo;
    }
}
