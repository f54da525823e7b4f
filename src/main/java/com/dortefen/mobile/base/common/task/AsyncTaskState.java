/*
 * Lifecycle states of a task, whose ordinals also serve as action codes.
 */
package com.dortefen.mobile.base.common.task;

public enum AsyncTaskState {

    // 创建：准备，运行，暂停，完成，出错，取消
    CREATE, PREPARE, RUNNING, PAUSE, COMPLETE, ERROR, CANCEL;

}
