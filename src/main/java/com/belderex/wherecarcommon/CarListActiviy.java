/*
 * Lets the user pick a car from a department tree or by typing a search. The tree is built from
 * the department map in App: each department becomes a root, and its sub-departments and cars are
 * added recursively beneath it. The car passed in the "car" extra goes to both adapters. Typing
 * hides the tree and filters a flat list instead, and clearing the text brings the tree back.
 * Tapping a car in either view returns it with RESULT in the "car" extra and closes the screen.
 */
package com.belderex.wherecarcommon;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.abhan.example.treeviews.InMemoryTreeStateManager;
import com.abhan.example.treeviews.TreeBuilder;
import com.abhan.example.treeviews.TreeNodeInfo;
import com.abhan.example.treeviews.TreeStateManager;
import com.abhan.example.treeviews.TreeViewList;
import com.belderex.wherecarcommon.adapter.CarListAdapter;
import com.belderex.wherecarcommon.adapter.SearchCarAdapter;
import com.belderex.wherecarcommon.entity.Car;
import com.belderex.wherecarcommon.entity.Dept;
import com.belderex.wherecarcommon.entity.ModelBase;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_carlist)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class CarListActiviy extends BaseActivity{

	/**
	 * Result code sent back with the chosen car in the "car" extra. The screens that open the list
	 * check for it in onActivityResult.
	 */
	public static final int RESULT = 8193;
	@ViewById TextView title_txt;
	@ViewById TreeViewList carTreeView;
	@ViewById EditText et_search;
	@ViewById ListView searchCarList;
	@ViewById View title_setting;	
	
	private CarListAdapter adapter;
	private TreeBuilder<ModelBase> treeBuilder = null;
	private TreeStateManager<ModelBase> manager = null;
	/**
	 * Car handed in by the caller. It is null when the intent carries no "car" extra.
	 */
	private Car showCar = null;
	private SearchCarAdapter sAdapter;
	protected CharSequence selCar;
	
	@AfterViews
	void init(){
		Intent intent = getIntent();
		showCar = (Car) intent.getSerializableExtra("car");
		initTitle();
		initTree();
		initSearchList();
	}
	
	private void initSearchList() {
		//搜索机制
		sAdapter = new SearchCarAdapter(act,showCar);
		searchCarList.setAdapter(sAdapter);
		// The list starts hidden, so the tree is shown until something is typed.
		searchCarList.setVisibility(View.GONE);
		
		searchCarList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Car car = sAdapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("car", car);
				setResult(RESULT, intent);
				act.finish();
			}
		});
		
		et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the field does not rerun the filter, so the hidden list keeps its last
				// results.
				if(TextUtils.isEmpty(s)){
					carTreeView.setVisibility(View.VISIBLE);
					searchCarList.setVisibility(View.GONE);
				}else{
					// The tree is only made invisible, not rebuilt, so its expanded state survives
					// a search.
					carTreeView.setVisibility(View.INVISIBLE);
					searchCarList.setVisibility(View.VISIBLE);
					sAdapter.getFilter().filter(s);
				}
			}

		});
	}

	private void initTitle() {
		title_setting.setVisibility(View.INVISIBLE);
		title_txt.setText("车辆列表");
	}
	
	private void initTree() {
		manager = new InMemoryTreeStateManager<ModelBase>();
		treeBuilder = new TreeBuilder<ModelBase>(
				manager);
		
		// Login must have stored the map first. Departments become roots in the map's insertion
		// order.
		LinkedHashMap<String, Dept> map = App.getApp().getMap();
		Iterator<String> it = map.keySet().iterator();
		while(it.hasNext()){
			Dept dept = map.get(it.next());
			treeBuilder.sequentiallyAddNextNode(dept,0);
			List<Dept> depts = dept.getDepts();
			if(depts != null)
				addDepts(dept,depts);
			
			List<Car> cars = dept.getCars();
			if(cars!=null)
				addCars(dept,cars);
		}
		
		// Overrides row taps. Rows with children go to the default handling in super, and leaves
		// are checked below.
		adapter = new CarListAdapter(act,manager,10,showCar){
        	
        	public void handleItemClick(View view, Object id) {
                ModelBase node = (ModelBase) id;
                TreeNodeInfo<ModelBase> info = getManager().getNodeInfo(node);
                if (info.isWithChildren()) {
                    super.handleItemClick(view, id);
                }else{
                	// Leaves are matched by simple class name. A department leaf with no
                	// sub-departments or cars fails this test, so tapping it does nothing.
                	if(Car.class.getSimpleName().equals(info.getId().getClass().getSimpleName())){
                		Car car = (Car) info.getId();
                		Intent intent = new Intent();
        				intent.putExtra("car", car);
        				setResult(RESULT, intent);
        				act.finish();
                	}
                }
            }
        };

		carTreeView.setAdapter(adapter);
		
		// Walks the visible rows once after building. Roots get their direct children expanded,
		// and any other node in the list is collapsed.
		List<ModelBase> modelList = manager.getVisibleList();
		if(modelList != null){
			for(ModelBase model:modelList){
				int level = manager.getLevel(model);
				if(level == 0)
					manager.expandDirectChildren(model);
				else
					manager.collapseChildren(model);
			}
		}
	}
	
	/**
	 * Recurses depth-first. Each sub-department is linked to its parent, then its own
	 * sub-departments are added, then its cars, so sub-departments come before cars at every
	 * level. Null lists are skipped.
	 */
	private void addDepts(Dept parent,List<Dept> depts){
		for(Dept dept : depts){
			treeBuilder.addRelation(parent, dept);
			List<Dept> deptList = dept.getDepts();
			if(deptList != null){
				addDepts(dept,deptList);
			}
			List<Car> carList = dept.getCars();
			if(carList != null){
				addCars(dept,carList);
			}
		}
	}
	
	private void addCars(Dept parent,List<Car> cars){
		for(Car car : cars){
			treeBuilder.addRelation(parent,car);
		}
	}
	
	@Click
	void title_backClicked(){
		act.finish();
	}
}
