/*
 * Defines how a bill-query response stream is turned into a BillCodeInfoBaseBean.
 */
package com.jallelor.express.net;

import com.jallelor.express.entity.BillCodeInfoBaseBean;

import java.io.InputStream;

public interface BillCodeParser {

	public BillCodeInfoBaseBean parse(InputStream is)throws Exception;
}
