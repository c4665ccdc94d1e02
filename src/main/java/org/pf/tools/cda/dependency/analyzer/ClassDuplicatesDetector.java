package org.pf.tools.cda.dependency.analyzer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.pf.tools.cda.model.ClassInformation;
import org.pf.tools.cda.model.processing.AClassInformationProcessor;
import org.pf.util.CollectorDictionary;

/**
 * Class Information Duplicates Detector
 * <p>
 * Detects duplicates of class information entries 
 */
public class ClassDuplicatesDetector extends AClassInformationProcessor
{
    /**
     * Collects every class info under its name, so a name seen twice yields a list of two entries.
     */
    private CollectorDictionary classDictionary;
    
    protected CollectorDictionary getClassDictionary()
    {
        return classDictionary;
    }
    
    protected void setClassDictionary(CollectorDictionary newValue)
    {
        classDictionary = newValue;
    }
    
    public ClassDuplicatesDetector()
    {
        // 800 is only the initial capacity.
        this(800);
    }
    
    public ClassDuplicatesDetector(int initialCapacity)
    {
        setClassDictionary(new CollectorDictionary(initialCapacity));
        // Duplicates must be accepted, otherwise extractDuplicates() could not find names with
        // several entries.
        getClassDictionary().setAcceptDuplicates(true);
    }
    
    /**
     * This duplicate detector inspects all class info entries anyway.
     * 
     * @param classInfo the class info instance to test
     * @return false is always returned
     */
    public boolean matches(ClassInformation classInfo)
    {
        // Matching plays no part here. Detection happens in process(), which sees every class.
        return false;
    }

    /**
     * Inspects a single class info instance and stores the class info entry
     * in the duplicate detection dictionary of this detector.
     * 
     *  @param classInfo the class information instance to inspect 
     *  @return true if the processing pass through the workset classes should
     *          continue, otherwise false
     */
    public boolean process(ClassInformation classInfo)
    {
        // Keyed by getName(), so all classes with equal names end up in one list.
        getClassDictionary().put(classInfo.getName(), classInfo);
        // Never stops the pass.
        return true;
    }

    public Object getResultData()
    {
        return extractDuplicates();
    }

    /**
     * Extracts entries from the <code>classDictionary</code> which are held in
     * a list of two or more elements.
     * 
     *  @return Map of results
     */
    protected Map<String, List> extractDuplicates()
    {
        // The result keeps only names with two or more entries, e.g. a name seen three times maps
        // to its list of three, and a name seen once is omitted. The lists are the dictionary's
        // own.
        Map<String, List> duplicates = new HashMap<String, List>();
        
        List classList;
        Iterator<Map.Entry<String, List>> entries =
                            getClassDictionary().entrySet().iterator();
        Map.Entry<String, List> entry;
        
        while (entries.hasNext())
        {
            entry = entries.next();
            classList = entry.getValue();
            
            if (classList.size() > 1)
            {
                duplicates.put(entry.getKey(), entry.getValue());
            }
        }
        
        return duplicates;
    }

}
