// Stand-in for the Aliyun log SDK: a failed post (never thrown here).
package com.aliyun.logsdk;

public class LogException extends Exception {
}
