/*
 * Gathers the file names of images, documents and videos referenced by enabled rows, for each
 * language loaded at construction. Optionally, it keeps only the names not yet present under the
 * app files directory. Each per-language method builds a column name from a prefix and the
 * language's column suffix, queries it, and checks for a local file under filesDir/img, /doc or
 * /vid. The aggregate methods merge results into a HashSet, so a name used by several languages or
 * tables appears once.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;

import it.alvabex.ioc.entities.Language;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ResourceSyncDataSource extends ICMDBDataSource {
	public final static String PRODUCT_ENTITY = "products";
	public final static String IMAGES_ENTITY = "images";
	public final static String CATEGORIES_ENTITY = "categories";
	public final static String SMALL_IMAGE_TYPE = "_small_";
	public final static String BIG_IMAGE_TYPE = "_big_";

	/**
	 * Filled once in the constructor, so languages added afterwards are not seen by this instance.
	 */
	private final List<Language> languages;

	public ResourceSyncDataSource(Context context) {
		super(context);
		languages = new LanguageDataSource(context).getLanguageList();
	}

    /**
     * Runs six queries per language: three tables times two image sizes. With two languages that
     * makes twelve queries.
     */
    public Set<String> getImagesList(boolean onlyMissing) {
        Set<String> set = new HashSet<String>();

        for (Language language : languages) {
        	String colSuffix = language.getColSuffix();
        	
        	set.addAll(getImagesListByLanguage(PRODUCT_ENTITY, SMALL_IMAGE_TYPE, colSuffix, onlyMissing));
        	set.addAll(getImagesListByLanguage(PRODUCT_ENTITY, BIG_IMAGE_TYPE, colSuffix, onlyMissing));
        	set.addAll(getImagesListByLanguage(IMAGES_ENTITY, SMALL_IMAGE_TYPE, colSuffix, onlyMissing));
        	set.addAll(getImagesListByLanguage(IMAGES_ENTITY, BIG_IMAGE_TYPE, colSuffix, onlyMissing));
        	set.addAll(getImagesListByLanguage(CATEGORIES_ENTITY, SMALL_IMAGE_TYPE, colSuffix, onlyMissing));
        	set.addAll(getImagesListByLanguage(CATEGORIES_ENTITY, BIG_IMAGE_TYPE, colSuffix, onlyMissing));
        }

        return set;
    }
    
    /**
     * The column name is concatenated as img + type + suffix; for example, type "_small_" with
     * suffix "it" reads img_small_it. entity, type and colSuffix go into the SQL as plain text.
     */
    public Set<String> getImagesListByLanguage(String entity, String type, String colSuffix, boolean onlyMissing) {
        Set<String> set = new HashSet<String>();
        
        // "file is not null" uses the alias defined in the select list, so null image columns are
        // skipped.
        Cursor cursor = getDatabaseHelper().rawQuery("select distinct img" + type + colSuffix + " as file from " + entity + " where file is not null and _disabled = 0", null);
        while (cursor != null && cursor.moveToNext()) {
            // The local copy is expected at filesDir/img/ followed by the stored name.
            String imagePath = context.getFilesDir().getAbsolutePath() + "/img/" + cursor.getString(0);
            
            File localImage = new File(imagePath);
            // A file already under filesDir/img is left out only when onlyMissing is true. With
            // onlyMissing false, every name is returned.
            if (localImage.exists() && onlyMissing) continue;
            
            set.add(cursor.getString(0));
        }
        if (cursor != null) 
        	cursor.close();
        
        return set;
    }

    public Set<String> getDocumentsList(boolean onlyMissing) {
        Set<String> set = new HashSet<String>();

        for (Language language : languages) 
        	set.addAll(getDocumentsListByLanguage(language.getColSuffix(), onlyMissing));

        return set;
    }
    
    /**
     * Reads the column file_ followed by the suffix from documents, and checks local copies under
     * filesDir/doc.
     */
    public Set<String> getDocumentsListByLanguage(String colSuffix, boolean onlyMissing) {
        Set<String> set = new HashSet<String>();
        
        Cursor cursor = getDatabaseHelper().rawQuery("select distinct file_" + colSuffix + " as file from documents where file is not null and _disabled = 0", null);
        while (cursor != null && cursor.moveToNext()) {
            String documentPath = context.getFilesDir().getAbsolutePath() + "/doc/" + cursor.getString(0);
            
            File localImage = new File(documentPath);
            // As for images, existing files are skipped only when onlyMissing is true.
            if (localImage.exists() && onlyMissing) continue;
            
            set.add(cursor.getString(0));
        }
        if (cursor != null) 
        	cursor.close();
        
        return set;
    }

    public Set<String> getVideosList(boolean onlyMissing) {
        Set<String> set = new HashSet<String>();

        for (Language language : languages) 
        	set.addAll(getVideosListByLanguage(language.getColSuffix(), onlyMissing));

        return set;
    }
    
    /**
     * Reads the column file_ followed by the suffix from videos, and checks local copies under
     * filesDir/vid.
     */
    public Set<String> getVideosListByLanguage(String colSuffix, boolean onlyMissing) {
        Set<String> set = new HashSet<String>();
        
        Cursor cursor = getDatabaseHelper().rawQuery("select distinct file_" + colSuffix + " as file from videos where file is not null and _disabled = 0", null);
        while (cursor != null && cursor.moveToNext()) {
            String documentPath = context.getFilesDir().getAbsolutePath() + "/vid/" + cursor.getString(0);
            
            File localImage = new File(documentPath);
            if (localImage.exists() && onlyMissing) continue;
            
            set.add(cursor.getString(0));
        }
        if (cursor != null) 
        	cursor.close();
        
        return set;
    }
  
}
