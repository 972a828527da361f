/*
 * Serializable holder of per-disease counts, first and last index values and change data, all
 * stored as strings.
 */
package com.veltefen.xuser.retrofit.beans;

import java.io.Serializable;

public class ItemDiseaseListModel implements Serializable {
    public String indexId;
    public String indexName;

    public String diseaseId;
    public String diseaseName;
    public String diseaseNum;
    public String diseaseNormalNum;
    public String diseaseImproveNum;
    public String firstValue;
    public String lastValue;
    public String indexChangeType;
    public String indexChange;
    public String rateTypeName;
    public String loseWeightRate;



    /**
     * Package-private with no setter, so it stays 0 unless code in this package assigns it.
     */
    int imageResId;
}
