/*
 * Label type strings that setCustomView compares exactly, case included, against each ViewBean to
 * pick the row widget.
 */
package com.zalsanor.ordermaster.common.expview;

public interface FiledsType {
    String SELECT = "select";
    String INPUT = "input";
    String MULITEXT = "muliText";
    String DATETIME = "dateTime";
    String EXP_TYPEA = "exp_typeA";
    String EXP_TYPEB = "exp_typeB";
    String ATTACHMENT = "attachment";//附件
    String MODELA = "modelA";
    String LABLE = "lable"; //行特殊处理
}
