package com.welvitor.manager.weatherforcast;

import java.util.List;

/** 
 * A data provider implements the interface <code>DataProvider</code>
 * and gets data from its own data source.
 */
public interface DataProvider {  
          
    /**
     * Returns the provider's records; the element type is left to the implementation.
     */
    public List<?> getDataSource();  
  
}
