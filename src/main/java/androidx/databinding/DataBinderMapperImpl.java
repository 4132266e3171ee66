package androidx.databinding;

/**
 * Looked up by DataBindingUtil by this name, as data binding's compiler generates it: hands every
 * layout to the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.valratro.picture.DataBinderMapperImpl());
    }
}
