/*
 * Holds seven account and consumer strings, set once in the constructor and read back through
 * getters; no setters exist.
 */
package com.alvemex.appstore;

public class InfoAttributes {
	 private String accountno,consumername,senction_tarrif,street_address,mobile_no,name,
	 				department_id;

	 /**
	  * Arguments come in a different order from the field declarations: street_address is first,
	  * before accountno, so callers must follow this signature.
	  */
	 public InfoAttributes(String street_address,String accountno,String consumername,String senction_tarrif,
	   String mobile_no,String name,String department_id) {
	  
	  this.street_address=street_address;
	  this.accountno=accountno;
	  this.consumername=consumername;
	  this.senction_tarrif=senction_tarrif;
	  this.mobile_no=mobile_no;
	  this.name=name;
	  this.department_id=department_id;

	 }
	 public String getAccountno(){
	  return accountno;
	 }
	 public String getConsumername(){
	  return consumername;
	 }
	 public String getSenction_tarrif(){
	   return senction_tarrif;
	  }
	 public String getStreet_address(){
	  return street_address;
	 }
	 public String getMobile_no(){
	  return mobile_no;
	 }
	 public String getName(){
	  return name;
	 }
	 public String getDepartment_id(){
	  return department_id;
	 }
	 

	}
