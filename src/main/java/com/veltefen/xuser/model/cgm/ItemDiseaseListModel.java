/*
 * Serializable holder for one disease list row. It has counts, first and last index values, a rate
 * and change descriptions, all kept as strings.
 */
package com.veltefen.xuser.model.cgm;

import java.io.Serializable;

public class ItemDiseaseListModel implements Serializable {
    /**
     * Package-private and has no setter here, so only code in this package can assign it.
     */
    int imageResId;
    public String diseaseId;
    public String diseaseNum;
    public String diseaseNormalNum;
    public String diseaseImproveNum;
    public String indexId;
    public String firstValue;
    public String lastValue;
    public String loseWeightRate;
    public String diseaseName;
    public String indexChange;
    public String rateTypeName;
    public String indexName;
    public String indexChangeType;
}
