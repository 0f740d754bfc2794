/*
 * Holds a note's two text values, neirong and sj. Both start as empty strings, so the getters
 * return non-null text until a setter stores null.
 */
package com.drarovik.yucai.entity;

public class Notes {
    private String neirong="";
    private String sj="";
    public String getNeirong(){
        return neirong;
        }
    public String getSj(){
        return sj;
        }
    public void setNeirong(String n){
        neirong=n;
        }
    public void setSj(String s){
        sj=s;
        }
}
