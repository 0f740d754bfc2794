/*
 * Plain carrier of string fields with public access and no methods; any field not assigned stays
 * null, so readers must check what they use.
 */
package com.drarovik.yucai.entity.eventbus;

public class EventBusValue {

    public String type;
    public String bookDetails;
    public String balance;
    public String openId;
    public String Tag;
    public String number ;
    public String exam  ;
    public String subject  ;
    public String searchString ;
    public String testClass ;
    public String testPid ;
    public String  mtype;
    public String  pid;
    public String  testCategories;

    public String searchType;
}
