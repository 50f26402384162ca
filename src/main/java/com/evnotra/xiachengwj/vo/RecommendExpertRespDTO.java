package com.evnotra.xiachengwj.vo;

import java.io.Serializable;

public class RecommendExpertRespDTO implements Serializable {
}
