/*
 * Generic RecyclerView item click callback that receives the clicked item and its position.
 */
package com.veltefen.xuser.common;

/** rv的item点击 简单监听 */
public interface OnItemClickListener<T>{

    void onItemClick(T bean, int pos);
}
