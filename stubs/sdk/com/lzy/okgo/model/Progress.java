// Stand-in for OkGo 3 (com.lzy.okgo): transfer progress of a request.
package com.lzy.okgo.model;

import java.io.Serializable;

public class Progress implements Serializable {

    public float fraction;
    public long currentSize;
    public long totalSize;
    public String filePath;
}
