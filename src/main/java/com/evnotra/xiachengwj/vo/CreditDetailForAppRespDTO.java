package com.evnotra.xiachengwj.vo;

public class CreditDetailForAppRespDTO {
}
