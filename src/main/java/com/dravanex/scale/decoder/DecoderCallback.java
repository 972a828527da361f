package com.dravanex.scale.decoder;

import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;

/**
 * 解码结果回调。Measure states: 6 weighing (unstable), 9 measurement finished, 0 disconnected.
 */
public interface DecoderCallback {

    void onGetData(ScaleMeasuredBean bean);

    void onGetRealTimeWeight(double weight, double weightLevel);

    void onMeasureStateChange(int state);

    void onGetStoreData(List<ScaleMeasuredBean> dataList);
}
