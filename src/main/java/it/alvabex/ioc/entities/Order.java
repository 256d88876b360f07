/*
 * Holds one sales order: customer and document data, a status code, an open time in epoch seconds,
 * and a list of order rows. Each row added, replaced or removed through addRow, setRow or
 * removeRow is also filed in one of nine per-type maps keyed by product, chosen by the row's type
 * code, so getRowFromMap can find a row without scanning the list. The list and the maps are
 * created lazily and set back to null when they empty, so callers must treat null as "no rows".
 * Expiry is measured against the open time and the seven-day constant below.
 */
package it.alvabex.ioc.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Order implements Serializable{
	
	/**
	 * 7*24*60*60 = 604800 seconds; getExpiresInSeconds and isExpired both subtract elapsed seconds
	 * since openDate from this value.
	 */
	public static final long EXPIRATION_TIME_SECONDS = 7*24*60*60;//orders opened for more than n seconds are expired
	
	private static final long serialVersionUID = 1L;
	
	public static final String ORDER_STATUS_OPEN = "O";
	public static final String ORDER_STATUS_MUST_FILL_CUSTOMER_DATA = "M";
	public static final String ORDER_STATUS_CLOSE = "C";
	public static final String ORDER_STATUS_BILLED = "B";

	public static final String ORDER_STATUS_SENT = "S";
	public static final String ORDER_STATUS_PROCESSED = "E";
	public static final String ORDER_STATUS_OUTSTANDING = "I";
	public static final String ORDER_STATUS_PARTIALLY_PROCESSED = "PE";
	
	private String type;
	private int id;
    private String agent;
    private String customer;
    private String documentType;
    private String documentCode;
    private double orderDiscount;
    private String customerCode;
    private String customerVat;
    private String customerCf;
	private String customerType;
    private String customerCompany;
    private String customerAddress;
    private String customerPhone;
    private String customerEmail;
    private String customerCity;
    private String customerState;
    private String customerDestination;
    private Payment customerPayment;    
	private String customerIban;
    private String orderNumber;
    private String orderNum2;
    private String orderFileName;
	private Date deliveryDate;
	/**
	 * The status codes are the ORDER_STATUS_* constants; isEditable compares against
	 * ORDER_STATUS_OPEN and block() writes ORDER_STATUS_CLOSE.
	 */
	private String status;//O open - C blocked - B billed
	/**
	 * Stored as a string of epoch seconds, written by setOpenDate(long) and read back by
	 * getOpenDateAsLong for the expiry arithmetic.
	 */
	private String openDate;//long in seconds
	private String expirationDate;
	private String send;
	private String result;
	private String modified;
	private String currency;//valuta
	/**
	 * Null until the first addRow and reset to null by removeRow when the last row goes, so
	 * getRows can return null.
	 */
	private List<OrderRow>rows;
	private boolean cart;
	private double total;
	private String comment;
	private String  comment2;
	private boolean isEditable;	
	private int promo;

    //Righe basate su diversi conteggi ai fini merceologici
  	private Map<String, OrderRow> rowsSell;//S
  	/**
  	 * Each map holds at most one row per product: putting a second row with the same product and
  	 * type replaces the first entry, while the list keeps both.
  	 */
  	private Map<String, OrderRow> rowsUnpacked;//U
  	private Map<String, OrderRow> rowsFree;//F
  	private Map<String, OrderRow> rowsCompanyFund;//C
  	private Map<String, OrderRow> rowsAgentFund;//A
  	private Map<String, OrderRow> rowsPromo;//P
  	private Map<String, OrderRow> rowsTras;//T
  	private Map<String, OrderRow> rowsAggr;//V
  	private Map<String, OrderRow> rowsADD;//X
  	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getAgent() {
		return agent;
	}
	public void setAgent(String agent) {
		this.agent = agent;
	}
	public String getCustomer() {
		return customer;
	}
	public void setCustomer(String customer) {
		this.customer = customer;
	}
	public String getCustomerCode() {
		return customerCode;
	}
	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}
	public String getCustomerVat() {
		return customerVat;
	}
	public void setCustomerVat(String customerVat) {
		this.customerVat = customerVat;
	}
	public String getCustomerCf() {
		return customerCf;
	}
	public void setCustomerCf(String customerCf) {
		this.customerCf = customerCf;
	}
	public String getCustomerType() {
		return customerType;
	}
	public void setCustomerType(String customerType) {
		this.customerType = customerType;
	}
	public String getCustomerCompany() {
		return customerCompany;
	}
	public void setCustomerCompany(String customerCompany) {
		this.customerCompany = customerCompany;
	}
	public String getCustomerAddress() {
		return customerAddress;
	}
	public void setCustomerAddress(String customerAddress) {
		this.customerAddress = customerAddress;
	}
	public String getCustomerPhone() {
		return customerPhone;
	}
	public void setCustomerPhone(String customerPhone) {
		this.customerPhone = customerPhone;
	}
	public String getCustomerEmail() {
		return customerEmail;
	}
	public void setCustomerEmail(String customerEmail) {
		this.customerEmail = customerEmail;
	}
	public String getCustomerCity() {
		return customerCity;
	}
	public void setCustomerCity(String customerCity) {
		this.customerCity = customerCity;
	}
	public String getCustomerState() {
		return customerState;
	}
	public void setCustomerState(String customerState) {
		this.customerState = customerState;
	}
	public String getCustomerDestination() {
		return customerDestination;
	}
	public void setCustomerDestination(String customerDestination) {
		this.customerDestination = customerDestination;
	}
	public Payment getCustomerPayment() {
		return customerPayment;
	}
	public void setCustomerPayment(Payment customerPayment) {
		this.customerPayment = customerPayment;
	}
	public String getCustomerIban() {
		return customerIban;
	}
	public void setCustomerIban(String customerIban) {
		this.customerIban = customerIban;
	}
	public String getDocumentCode() {
		return documentCode;
	}
	public void setDocumentCode(String documentCode) {
		this.documentCode = documentCode;
	}
	public String getDocumentType() {
		return documentType;
	}
	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}
	public double getOrderDiscount() {
		return orderDiscount;
	}
	public void setOrderDiscount(double orderDiscount) {
		this.orderDiscount = orderDiscount;
	}
	public boolean isCart() {
		return cart;
	}
	public void setCart(boolean cart) {
		this.cart = cart;
	}
	public double getTotal() {
		return total;
	}
	public void setTotal(double total) {
		this.total = total;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getComment2() {
		return comment2;
	}
	public void setComment2(String comment2) {
		this.comment2 = comment2;
	}
	public String getOrderNumber() {
		return orderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
	public String getOrderFileName() {
		return orderFileName;
	}
	public void setOrderFileName(String orderFileName) {
		this.orderFileName = orderFileName;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public long getOpenDateAsLong() {
		// Throws NumberFormatException if openDate is null or not a plain integer, which also
		// makes both expiry methods throw.
		return Long.parseLong(openDate);
	}
	public String getOpenDate() {
		return openDate;
	}
	public void setOpenDate(String opendate) {
		this.openDate = opendate;
	}
	public void setOpenDate(long opendate) {
		this.openDate = String.valueOf(opendate);
	}
	public String getExpirationDate() {
		return expirationDate;
	}
	public void setExpirationDate(String expiration_date) {
		this.expirationDate = expiration_date;
	}
	public String getSend() {
		return send;
	}
	public void setSend(String send) {
		this.send = send;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getModified() {
		return modified;
	}
	public void setModified(String modified) {
		this.modified = modified;
	}
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}	
	public int getPromo() {
		return promo;
	}
	public void setPromo(int promo) {
		this.promo= promo;
	}
	
	public Date getDeliveryDate() {
		return deliveryDate;
	}
	public void setDeliveryDate(Date delivery_date) {
		this.deliveryDate = delivery_date;
	}
	public String getOrderNum2() {
		return orderNum2;
	}
	public void setOrderNum2(String order_num2) {
		this.orderNum2 = order_num2;
	}	
	public boolean isEditable() {
		// Requires a non-null status, otherwise this throws NullPointerException; only status "O"
		// counts as editable.
		return getStatus().equals(ORDER_STATUS_OPEN);
	}
	//return the remaining time in seconds before the order expires
	public long getExpiresInSeconds() {
		// Dividing by 1000 turns current milliseconds into seconds to match openDate. Example:
		// opened at 1000, now 2000, gives 604800 - 1000 = 603800; the result turns negative once
		// the order is older than seven days.
		return EXPIRATION_TIME_SECONDS-((new Date().getTime()/1000)-getOpenDateAsLong());
	}
	public boolean isExpired() {
		// Strictly greater, so at exactly 604800 elapsed seconds the order is not yet expired
		// while getExpiresInSeconds already returns 0.
		return ((new Date().getTime()/1000)-getOpenDateAsLong())>EXPIRATION_TIME_SECONDS;
	}
	public void block() {
		this.setStatus(ORDER_STATUS_CLOSE);
	}
	
	public void addRow(OrderRow row) {
		// Lazy creation keeps the "null means empty" convention shared with removeRow and
		// clearRows.
		if (this.rows==null) this.rows=new ArrayList<OrderRow>();
		this.rows.add(row);
		//costruiamo la mappa di righe time saving
		putRowMap(row);
	}
	public void removeRow(OrderRow row) {
	           // List.remove drops the first element equal to row; the list must already exist, so
	           // removeRow is only valid after at least one addRow.
	           this.rows.remove(row);
	       	   //eliminiamo la riga dalla mappa time saving
	       	   removeRowMap(row);
	           // Returning to null instead of an empty list keeps getRows consistent with a fresh
	           // order and with clearRows.
	           if (this.rows.size()==0) this.rows=null;
	}
	public List<OrderRow> getRows() {
		return rows;
	}
	public void setRow(int index,OrderRow row) {
		// List.set returns the row that was replaced, so its map entry is removed first and the
		// new row is put afterwards; in the reverse order, a new row with the same product and
		// type would have its fresh entry deleted.
		removeRowMap(this.rows.set(index, row));
		//inseriamo la riga nella mappa time saving
		putRowMap(row);
	}
	/**
	 * Counts matching rows across all row types, not per type, and returns as soon as a second
	 * match is found; product must be non-null because equals is called on it.
	 */
	public boolean hasDuplicates(String product) {
		if (getRows()==null) return false;
		int counter = 0;
		List<OrderRow> rows = getRows();
		for (OrderRow row:getRows()) {
           if (product.equals(row.getProduct())) counter ++;
           if (counter>1) return true;
		}
		return false;
   	}
	/**
	 * Drops the list and every per-type map together so no map can still point at rows that are
	 * gone.
	 */
	public void clearRows() {
		this.rows=null;
		//pulizia mappe
        rowsSell=null;
      	rowsUnpacked=null;
      	rowsFree=null;
      	rowsCompanyFund=null;
      	rowsAgentFund=null;
      	rowsPromo=null;
      	rowsTras=null;
      	rowsAggr=null;
      	rowsADD=null;
	}
	private void putRowMap(OrderRow row) {
		// The row type must be non-null, since a switch on a null String throws
		// NullPointerException; a type outside the nine codes leaves the row in the list but in no
		// map.
		switch(row.getRowType()) {
		case "S":{ putRowSell(row);break; }
		case "U":{ putRowUnpacked(row);break; }
		case "F":{ putRowFree(row);break;  }
		case "C":{ putRowCompanyFund(row);break; }
		case "A":{ putRowAgentFund(row);break; }
		case "P":{ putRowPromo(row);break;  }
		case "T":{ putRowTras(row);break;  }
		case "V":{ putRowAggr(row);break;  }
		case "X":{ putRowADD(row);break;  }
		}
	 }
	private void removeRowMap(OrderRow row) {
     // Uses the same type codes as putRowMap, so a row is removed from the map it was filed in,
     // provided its type and product have not changed since it was added.
     switch(row.getRowType()) {
		case "S":{ removeRowSell(row);break; }
		case "U":{ removeRowUnpacked(row);break; }
		case "F":{ removeRowFree(row);break;  }
		case "C":{ removeRowCompanyFund(row);break; }
		case "A":{ removeRowAgentFund(row);break; }
		case "P":{ removeRowPromo(row);break;  }
		case "T":{ removeRowTras(row);break;  }
		case "V":{ removeRowAggr(row);break;  }
		case "X":{ removeRowADD(row);break;  }
     }
   }
	private void putRowSell(OrderRow row) {
		// Each put method creates its map on first use, mirroring the lazy list.
		if (this.rowsSell==null) this.rowsSell=new HashMap<String,OrderRow>();
		this.rowsSell.put(row.getProduct(), row);
	}
	private void putRowUnpacked(OrderRow row) {
		if (this.rowsUnpacked==null) this.rowsUnpacked=new HashMap<String,OrderRow>();
		this.rowsUnpacked.put(row.getProduct(), row);
	}
	private void putRowFree(OrderRow row) {
		if (this.rowsFree==null) this.rowsFree=new HashMap<String,OrderRow>();
		this.rowsFree.put(row.getProduct(), row);
	}
	private void putRowCompanyFund(OrderRow row) {
		if (this.rowsCompanyFund==null) this.rowsCompanyFund=new HashMap<String,OrderRow>();
		this.rowsCompanyFund.put(row.getProduct(), row);
	}
	private void putRowAgentFund(OrderRow row) {
		if (this.rowsAgentFund==null) this.rowsAgentFund=new HashMap<String,OrderRow>();
		this.rowsAgentFund.put(row.getProduct(), row);
	}
	private void putRowPromo(OrderRow row) {
		if (this.rowsPromo==null) this.rowsPromo=new HashMap<String,OrderRow>();
		this.rowsPromo.put(row.getProduct(), row);
	}
	private void putRowTras(OrderRow row) {
		if (this.rowsTras==null) this.rowsTras=new HashMap<String,OrderRow>();
		this.rowsTras.put(row.getProduct(), row);
	}
	private void putRowAggr(OrderRow row) {
		if (this.rowsAggr==null) this.rowsAggr=new HashMap<String,OrderRow>();
		this.rowsAggr.put(row.getProduct(), row);
	}
	private void putRowADD(OrderRow row) {
		if (this.rowsADD==null) this.rowsADD=new HashMap<String,OrderRow>();
		this.rowsADD.put(row.getProduct(), row);
	}
	//rimozione dalle mappe di riferimento
	private void removeRowSell(OrderRow row) {
		if (rowsSell != null) {
			// Removal is by product key alone, so it clears whatever row of that type is filed
			// under the product, not necessarily the same object.
			if (rowsSell.containsKey(row.getProduct())) rowsSell.remove(row.getProduct());
			// A map emptied here goes back to null, matching its state before the first put and
			// what clearRows leaves.
			if (rowsSell.size() == 0)rowsSell = null;
		}
	}
	private void removeRowUnpacked(OrderRow row) {
		if (rowsUnpacked != null) {
			if (rowsUnpacked.containsKey(row.getProduct())) rowsUnpacked.remove(row.getProduct());
			if (rowsUnpacked.size() == 0)rowsUnpacked = null;
		}
	}
	private void removeRowFree(OrderRow row) {
		if (rowsFree != null) {
			if (rowsFree.containsKey(row.getProduct())) rowsFree.remove(row.getProduct());
			if (rowsFree.size() == 0)rowsFree = null;
		}
	}
	private void removeRowCompanyFund(OrderRow row) {
		if (rowsCompanyFund != null) {
			if (rowsCompanyFund.containsKey(row.getProduct())) rowsCompanyFund.remove(row.getProduct());
			if (rowsCompanyFund.size() == 0)rowsCompanyFund = null;
		}
	}
	private void removeRowAgentFund(OrderRow row) {
		if (rowsAgentFund != null) {
			if (rowsAgentFund.containsKey(row.getProduct())) rowsAgentFund.remove(row.getProduct());
			if (rowsAgentFund.size() == 0)rowsAgentFund = null;
		}
	}
	private void removeRowPromo(OrderRow row) {
		if (rowsPromo != null) {
			if (rowsPromo.containsKey(row.getProduct())) rowsPromo.remove(row.getProduct());
			if (rowsPromo.size() == 0)rowsPromo = null;
		}
	}
	private void removeRowTras(OrderRow row) {
		if (rowsTras != null) {
			if (rowsTras.containsKey(row.getProduct())) rowsTras.remove(row.getProduct());
			if (rowsTras.size() == 0)rowsTras = null;
		}
	}
	private void removeRowAggr(OrderRow row) {
		if (rowsAggr != null) {
			if (rowsAggr.containsKey(row.getProduct())) rowsAggr.remove(row.getProduct());
			if (rowsAggr.size() == 0)rowsAggr = null;
		}
	}
	private void removeRowADD(OrderRow row) {
		if (rowsADD != null) {
			if (rowsADD.containsKey(row.getProduct())) rowsADD.remove(row.getProduct());
			if (rowsADD.size() == 0)rowsADD = null;
		}
	}
	/**
	 * These four codes are the same ones used as row types for the free, company-fund, agent-fund
	 * and promo maps; null returns false instead of throwing.
	 */
	public static boolean isMovementFree(String movement) {
		return (movement != null 
				&& (movement.equals("F") ||
						movement.equals("C") ||
						movement.equals("A") ||
						movement.equals("P"))); 
	}
	public static boolean isMovementTransport(String movement) {
		// Covers the two codes routed to rowsTras and rowsAggr; null returns false.
		return (movement != null && (movement.equals("T") || movement.equals("V")));
	}
	public OrderRow getRowFromMap(String product,String type) {
    	// A null type throws NullPointerException in the switch; an unknown type, an absent map or
    	// an unknown product all fall through to the final null.
    	switch(type) {
        case "S":{ if(rowsSell!=null) return rowsSell.get(product);break; }
        case "U":{ if(rowsUnpacked!=null) return rowsUnpacked.get(product);break; }
        case "F":{ if(rowsFree!=null) return rowsFree.get(product);break;  }
        case "C":{ if(rowsCompanyFund!=null) return rowsCompanyFund.get(product);break; }
        case "A":{ if(rowsAgentFund!=null) return rowsAgentFund.get(product);break; }
        case "P":{ if(rowsPromo!=null) return rowsPromo.get(product);break;  }
        case "T":{ if(rowsTras!=null) return rowsTras.get(product);break;  }
        case "V":{ if(rowsAggr!=null) return rowsAggr.get(product);break;  }
        case "X":{ if(rowsADD!=null) return rowsADD.get(product);break;  }
    	}
    	return null;
    }
	
}
