package com.evnotra.interact.vo.train;

/**
 * 课程类别
 */
public class STCourseTypeVO extends DataDictionaryRespDTO {
	//同DataDictionaryRespDTO
}
