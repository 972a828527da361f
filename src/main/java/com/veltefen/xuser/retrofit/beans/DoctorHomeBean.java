/*
 * Gson-mapped tree for a doctor home response: each @SerializedName ties a private field to a JSON
 * key, so Java names may differ, as doctorInfo from doctor_info. DetailsDTO holds three lists;
 * each DetailDTO nests a MoreDTO and a list of ContentDTO items, and both of those carry their own
 * SubpageDTO whose scene_info stays a raw JsonObject. No class here has accessors, so the fields
 * are reachable only through Gson or reflection.
 */
package com.veltefen.xuser.retrofit.beans;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoctorHomeBean {
    @SerializedName("doctor_info")
    private DoctorInfoDTO doctorInfo;
    /**
     * Boolean wrapper, so Gson leaves it null when hasSuggest is absent, distinct from false.
     */
    @SerializedName("hasSuggest")
    private Boolean hasSuggest;
    @SerializedName("msg_tip")
    private String msgTip;
    @SerializedName("details")
    private DetailsDTO details;

    public static class DoctorInfoDTO {
        @SerializedName("department_name")
        private String departmentName;
        @SerializedName("sc_name")
        private String scName;
        @SerializedName("realname")
        private String realname;
        @SerializedName("professional_title")
        private String professionalTitle;
        @SerializedName("qr_app_code")
        private String qrAppCode;
        @SerializedName("qr_code")
        private String qrCode;
        @SerializedName("photo")
        private String photo;
    }

    public static class DetailsDTO {
        @SerializedName("detail")
        private List<DetailDTO> detail;
        @SerializedName("service")
        private List<ServiceDTO> service;
        @SerializedName("manage")
        private List<ManageDTO> manage;

        public static class ManageDTO {
            @SerializedName("title")
            private String title;
            /**
             * Integer wrapper, so a missing num stays null instead of 0.
             */
            @SerializedName("num")
            private Integer num;
        }

        public static class ServiceDTO {
            @SerializedName("title")
            private String title;
            @SerializedName("num")
            private Integer num;
        }

        public static class DetailDTO {
            @SerializedName("title")
            private String title;
            /**
             * Integer wrapper; null when itemtype is missing from the JSON.
             */
            @SerializedName("itemtype")
            private Integer itemtype;
            @SerializedName("more")
            private MoreDTO more;
            @SerializedName("content")
            private List<ContentDTO> content;

            public static class MoreDTO {
                @SerializedName("title")
                private String title;
                @SerializedName("subtitle")
                private String subtitle;
                @SerializedName("subpage")
                private SubpageDTO subpage;

                public static class SubpageDTO {
                    @SerializedName("scene_type")
                    private Integer sceneType;
                    /**
                     * Kept as a Gson JsonObject tree rather than a typed class, so every key under
                     * scene_info is preserved as received.
                     */
                    @SerializedName("scene_info")
                    private JsonObject sceneInfo;
                }
            }

            public static class ContentDTO {
                @SerializedName("subtitle")
                private String subtitle;
                @SerializedName("subpage")
                private SubpageDTO subpage;
                /**
                 * Declared Integer, unlike the String titles elsewhere in this tree, so Gson
                 * expects a number for this key.
                 */
                @SerializedName("title")
                private Integer title;

                /**
                 * A separate type from MoreDTO.SubpageDTO with the same two keys; Java does not
                 * treat the two as interchangeable.
                 */
                public static class SubpageDTO {
                    @SerializedName("scene_type")
                    private Integer sceneType;
                    @SerializedName("scene_info")
                    private JsonObject sceneInfo;
                }
            }
        }
    }
}
