// Stand-in for the TakePhoto library (com.jph.takephoto), written for this app: marks the object a
// TakePhotoInvocationHandler is made for (the stand-in asks it nothing; it just forwards).
package com.jph.takephoto.permission;

public interface InvokeListener {
}
