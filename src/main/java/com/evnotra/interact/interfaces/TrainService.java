/*
 * Training-related contract: it returns a video directory path, runs a user-type lookup given a
 * Context and a Handler, and removes or fetches exercise-paper info by a long paperId.
 */
package com.evnotra.interact.interfaces;

import android.content.Context;
import android.os.Handler;

import com.evnotra.interact.vo.train.ExploreExerciseInfoVO;

/**
 * 医学实战相关
 *
 */
public interface TrainService {

    String getTrainVideoDirectoryPath();

    void getSTUserType(Context context, Handler handler);

    void removeExploreExercisePaper(Context context, long paperId);

    ExploreExerciseInfoVO getExploreExerciseInfo(long paperId, int paperStatus);
}
