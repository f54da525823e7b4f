package com.dortefen.loginsdk.model.ticket;

import com.dortefen.loginsdk.model.TicketBean;

import java.util.ArrayList;

/**
 * Classname : TicketProvider
 * <p>
 * Desciption : ticket provider
 * <p>
 * PackageName : com.dortefen.loginsdk.model.ticket
 */
public interface TicketProvider {

    /**
     * get all tickets
     */
    ArrayList<TicketBean> getTickets();

    /**
     * get tickets
     */
    String getTicket(String pDomain);

    /**
     * get the value of the ticket with the given name
     */
    String getTicket(String pDomain, String pName);
}
