/*
 * Extends Tag with a selection flag, an enabled flag, an untyped payload and optional
 * class-receiver and grade data, and defines identity by id alone. The constructors copy fields
 * from a class bean, from an existing Tag, or from a bare title. The title-only forms generate a
 * fresh UUID id, so two items built from the same title are not equal. equals and hashCode both
 * use only getId(), which keeps them consistent in hash-based collections; selection and the other
 * state play no part.
 */
package cn.com.belterix.clover.model;

import cn.com.belterix.classcenter.bean.ClassList;
import cn.com.belterix.notice.bean.ClassNoticeReceiver;
import cn.com.belterix.tweet.entity.Tag;
import cn.com.belterix.util.StringUtils;

import java.util.List;

public class TagItem extends Tag {

    private static final long serialVersionUID = 1L;
    private boolean isSelected;
    /**
     * Items start enabled, and no constructor changes that.
     */
    private boolean enabled = true;
    
    public Object obj;
    private List<ClassNoticeReceiver> clazzs;
    private String gradeName;
    
    /**
     * The class code is stored as the tag's level, and selection keeps its default of false.
     */
    public TagItem(ClassList.ClassBean clazz){
        this.setId(clazz.getClassId());
        this.setTitle(clazz.getClassName());
        this.setLevel(clazz.getClassCode());
    }
    
    public TagItem(Tag tag)
    {
        this.setId(tag.getId());
        this.setTitle(tag.getTitle());
        this.setSelected(false);
    }
    
    public TagItem(Tag tag, boolean isSelected)
    {
        this.setId(tag.getId());
        this.setTitle(tag.getTitle());
        this.setSelected(isSelected);
        // Of the Tag-copying constructors, only this one carries over the count.
        this.setNum(tag.getNum());
    }
    
    public TagItem(String title)
    {
        this.setId(StringUtils.getUUID());
        this.setTitle(title);
        this.setSelected(false);
    }

    public TagItem(String title, Object object)
    {
        this.setId(StringUtils.getUUID());
        this.setTitle(title);
        this.setSelected(false);
        obj = object;
    }

    public TagItem(String id, String title)
    {
        this.setId(id);
        this.setTitle(title);
        // Only this form also sets the name, copying it from the title.
        this.setName(title);
        this.setSelected(false);
    }
    
    public boolean isSelected()
    {
        return isSelected;
    }

    public void setSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
    }
    

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        TagItem other = (TagItem) obj;
        // This item's id must be non-null here; a null id on the other item simply compares
        // unequal. Because of the getClass test, a subclass instance never equals a TagItem with
        // the same id.
        return getId().equals(other.getId());
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // With a single field this reduces to 31 plus the id's hash, or to 31 for a null id.
        result = prime * result + ((getId() == null) ? 0 : getId().hashCode());
        return result;
    }

    public List<ClassNoticeReceiver> getClazzs() {
        return clazzs;
    }

    public void setClazzs(List<ClassNoticeReceiver> clazzs) {
        this.clazzs = clazzs;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }
}
