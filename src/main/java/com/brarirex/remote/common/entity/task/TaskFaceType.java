/*
 * String values for the kinds of face a task can show.
 */
package com.brarirex.remote.common.entity.task;

public interface TaskFaceType {
    String FACE_TALK = "faceTalk";
    String FACE_SMAIL = "faceSmail";
}
