/*
 * Holds three package-visible strings, Id, Bank and IFSCode, set once by the constructor.
 */
package com.mobile.androidapprecharge;

/** A bank of the AePS bank list. */
public class Product {
    String Id, Bank, IFSCode;

    public Product(String Id, String Bank, String IFSCode) {
        this.Id = Id;
        this.Bank = Bank;
        this.IFSCode = IFSCode;
    }
}
